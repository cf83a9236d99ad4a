package com.norlatro.itfer.AlumniCircle.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.replyCommentEvent;
import com.norlatro.itfer.AlumniCircle.Event.replyIsZanEvent;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.deleteCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.saveReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.commentDetailsActivity;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.infoCenterActivity;
import com.norlatro.itfer.AlumniCircle.replyActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.dialog.deleteDialog;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;
import com.norlatro.itfer.util.Utils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comment tab of a post's detail screen: its comments, newest first, 20 a page, the next
 * page when the list is scrolled to its end. A tap on one's own comment offers to delete it, on
 * another's opens the activity's reply box; its reply count opens its replies.
 */
public class fragment_comment extends Fragment {
    private final List<commentReplyBean> list = new ArrayList<>();
    private final CommentRows rows = new CommentRows();
    private TextView empty;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        empty = view.findViewById(R.id.empty);
        empty.setText("暂无评论");
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rows);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !loading && !recyclerView.canScrollVertically(1)) {
                    page++;
                    load();
                }
            }
        });
        refreshComment();
        return view;
    }

    private commentDetailsActivity host() {
        return (commentDetailsActivity) getActivity();
    }

    public void refreshComment() {
        page = 1;
        load();
    }

    private void load() {
        loading = true;
        AlumnihttpHelper.getInstance().getCommentList(host().getSpeakId(), LoginUtils.getUserId(getContext()), page, 20)
                .enqueue(new Callback<MyHttpResult<List<commentReplyBean>>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<List<commentReplyBean>>> call, Response<MyHttpResult<List<commentReplyBean>>> response) {
                        loading = false;
                        if (page == 1) {
                            list.clear();
                        }
                        MyHttpResult<List<commentReplyBean>> body = response.body();
                        hasMore = body != null && body.getStatus() == 1000 && body.getResult().size() == 20;
                        if (body != null && body.getStatus() == 1000) {
                            list.addAll(body.getResult());
                        }
                        rows.notifyDataSetChanged();
                        if (empty != null) {
                            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<List<commentReplyBean>>> call, Throwable t) {
                        loading = false;
                        RetrofitNetUtils.isNet(t, getContext());
                    }
                });
    }

    /** The new comment is the newest, so the first page is loaded again. */
    public void addComment(saveCommentBean bean) {
        refreshComment();
    }

    /** Sends the reply that the activity's box made for the comment at position. */
    public void replyComment(final int position, replyCommentBody body) {
        AlumnihttpHelper.getInstance().reply(body).enqueue(new Callback<MyHttpResult<saveReplyBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<saveReplyBean>> call, Response<MyHttpResult<saveReplyBean>> response) {
                if (response.body() != null && response.body().getStatus() == 1000) {
                    commentReplyBean comment = list.get(position);
                    comment.setREPLY_NUM(comment.getREPLY_NUM() + 1);
                    rows.notifyItemChanged(position);
                    host().setCommentNum(-1);
                } else {
                    Utils.showShortToast(getContext(), response.body() == null ? "数据异常！" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<saveReplyBean>> call, Throwable t) {
                RetrofitNetUtils.isNet(t, getContext());
            }
        });
    }

    private void deleteComment(final int position) {
        final commentReplyBean comment = list.get(position);
        AlumnihttpHelper.getInstance().deleteComment(new deleteCommentBody(comment.getCOMMENT_ID(), LoginUtils.getUserId(getContext())))
                .enqueue(new Callback<MyHttpResult<zanBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            list.remove(comment);
                            rows.notifyDataSetChanged();
                            host().setCommentNum(1 + comment.getREPLY_NUM());
                        } else {
                            Utils.showShortToast(getContext(), response.body() == null ? "数据异常！" : response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<MyHttpResult<zanBean>> call, Throwable t) {
                        RetrofitNetUtils.isNet(t, getContext());
                    }
                });
    }

    private void zan(final int position) {
        final commentReplyBean comment = list.get(position);
        final boolean liked = "S-01".equals(comment.getPRAISE());
        String me = LoginUtils.getUserId(getContext());
        Call<MyHttpResult<zanBean>> call = liked
                ? AlumnihttpHelper.getInstance().cancelZan(comment.getCOMMENT_ID(), comment.getCOMMENT_USER(), me, "P-02", "S-02")
                : AlumnihttpHelper.getInstance().zan(comment.getCOMMENT_ID(), comment.getCOMMENT_USER(), me, "P-02", "S-01");
        call.enqueue(new Callback<MyHttpResult<zanBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                if (response.body() != null && response.body().getStatus() == 1000) {
                    isZan(new replyIsZanEvent(list.indexOf(comment), liked ? "S-02" : "S-01", response.body().getResult()));
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<zanBean>> call, Throwable t) {
                RetrofitNetUtils.isNet(t, getContext());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void replyNum(replyCommentEvent event) {
        if (event.getPosition() >= 0 && event.getPosition() < list.size()) {
            list.get(event.getPosition()).setREPLY_NUM(event.getReplyNum());
            rows.notifyItemChanged(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void isZan(replyIsZanEvent event) {
        if (event.getPosition() >= 0 && event.getPosition() < list.size()) {
            list.get(event.getPosition()).setPRAISE(event.getPraise());
            list.get(event.getPosition()).setCOMMENT_PRAISE_NUM(event.getBean().getPraise());
            rows.notifyItemChanged(event.getPosition());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class CommentRows extends RecyclerView.Adapter<CommentRows.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            commentReplyBean comment = list.get(position);
            GlideUtils.AlumniHead(holder.headPortrait, getContext(), comment.getCOMMENT_USER_ICON());
            holder.nickName.setText(comment.getCOMMENT_NICK_NAME());
            holder.time.setText(Utils.getTimeFormatText((int) (comment.getCREATE_TIMESTAMP() / 1000)));
            holder.content.setText(Utils.getContent(comment.getCOMMENT_CONTENT()));
            holder.zan.setText(String.valueOf(comment.getCOMMENT_PRAISE_NUM()));
            holder.zan.setCompoundDrawablesRelativeWithIntrinsicBounds("S-01".equals(comment.getPRAISE())
                    ? R.drawable.alumni_zan : R.drawable.alumni_unzan, 0, 0, 0);
            holder.replyNum.setVisibility(comment.getREPLY_NUM() > 0 ? View.VISIBLE : View.GONE);
            holder.replyNum.setText(comment.getREPLY_NUM() + "条回复");
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CircleImageView headPortrait;
            TextView nickName, time, content, zan, replyNum;

            Holder(View view) {
                super(view);
                headPortrait = view.findViewById(R.id.headPortrait);
                nickName = view.findViewById(R.id.nickName);
                time = view.findViewById(R.id.time);
                content = view.findViewById(R.id.content);
                zan = view.findViewById(R.id.zan);
                replyNum = view.findViewById(R.id.replyNum);
                for (View clickable : new View[]{view, headPortrait, nickName, zan, replyNum}) {
                    clickable.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                final int position = getAdapterPosition();
                commentReplyBean comment = list.get(position);
                if (v == zan) {
                    zan(position);
                } else if (v == replyNum) {
                    startActivity(new Intent(getContext(), replyActivity.class)
                            .putExtra("commentId", comment.getCOMMENT_ID()).putExtra("position", position));
                } else if (v == headPortrait || v == nickName) {
                    startActivity(new Intent(getContext(), infoCenterActivity.class).putExtra("userId", comment.getCOMMENT_USER()));
                } else if (comment.getCOMMENT_USER().equals(LoginUtils.getUserId(getContext()))) {
                    final deleteDialog dialog = new deleteDialog();
                    dialog.setOnClickLisenter(new deleteDialog.OnClickLisenter() {
                        @Override
                        public void delete() {
                            deleteComment(position);
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(), "delete");
                } else {
                    replyCommentBody body = new replyCommentBody();
                    body.setSpeakId(comment.getSPEAK_ID());
                    body.setCommentId(comment.getCOMMENT_ID());
                    body.setType("P-02");
                    body.setReplyUser(LoginUtils.getUserId(getContext()));
                    body.setReceiveId(comment.getCOMMENT_ID());
                    body.setReceiveUserId(comment.getCOMMENT_USER());
                    host().openEdit(2, position, body, comment.getCOMMENT_NICK_NAME());
                }
            }
        }
    }
}

/*
 * Fills the comment tab of a post's detail screen through the fragment_list base class: it
 * supplies the empty text, the row layout and the page request, and binds each commentReplyBean
 * row. Row actions call the server and, on status 1000, change the held list and tell the host
 * through setCommentNum. Replies come from the host's edit box, opened with openEdit, into
 * replyComment; reply counts and likes changed on the replies screen come back as EventBus events
 * handled on the main thread.
 */
package com.norlatro.itfer.AlumniCircle.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.replyCommentEvent;
import com.norlatro.itfer.AlumniCircle.Event.replyIsZanEvent;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.deleteCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.saveReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.AlumniCircle.infoCenterActivity;
import com.norlatro.itfer.AlumniCircle.replyActivity;
import com.norlatro.itfer.R;
import com.norlatro.itfer.dialog.deleteDialog;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.RetrofitNetUtils;
import com.norlatro.itfer.util.Utils;

import java.util.List;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The comment tab of a post's detail screen: its comments, newest first. A tap on one's own
 * comment offers to delete it, on another's opens the activity's reply box; its reply count opens
 * its replies.
 */
public class fragment_comment extends fragment_list<commentReplyBean> {

    @Override
    String emptyText() {
        return "暂无评论";
    }

    @Override
    int rowLayout() {
        return R.layout.comment_item;
    }

    @Override
    Call<MyHttpResult<List<commentReplyBean>>> page(String speakId, int page) {
        return AlumnihttpHelper.getInstance().getCommentList(speakId, LoginUtils.getUserId(getContext()), page, PAGE_SIZE);
    }

    public void refreshComment() {
        refresh();
    }

    /** The new comment is the newest, so the first page is loaded again. */
    public void addComment(saveCommentBean bean) {
        refresh();
    }

    /** Sends the reply that the activity's box made for the comment at position. */
    public void replyComment(final int position, replyCommentBody body) {
        AlumnihttpHelper.getInstance().reply(body).enqueue(new Callback<MyHttpResult<saveReplyBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<saveReplyBean>> call, Response<MyHttpResult<saveReplyBean>> response) {
                // Status 1000 counts as success; any other status shows the server's msg, and a
                // missing body shows a generic data-error toast.
                if (response.body() != null && response.body().getStatus() == 1000) {
                    // The count is raised by one locally rather than reloading the page. The host
                    // gets -1 here, while a deletion passes 1 plus the comment's replies.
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
        // The bean itself is kept, not only its index, so the success callback removes this
        // comment even if rows moved while the call ran.
        final commentReplyBean comment = list.get(position);
        AlumnihttpHelper.getInstance().deleteComment(new deleteCommentBody(comment.getCOMMENT_ID(), LoginUtils.getUserId(getContext())))
                .enqueue(new Callback<MyHttpResult<zanBean>>() {
                    @Override
                    public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                        if (response.body() != null && response.body().getStatus() == 1000) {
                            list.remove(comment);
                            rows.notifyDataSetChanged();
                            // The value counts the comment and its replies together: a comment
                            // with 3 replies passes 4.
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
        // A liked comment (S-01) is unliked through cancelZan with S-02, any other through zan
        // with S-01; both calls send P-02, the comment's author and the current user.
        final boolean liked = "S-01".equals(comment.getPRAISE());
        String me = LoginUtils.getUserId(getContext());
        Call<MyHttpResult<zanBean>> call = liked
                ? AlumnihttpHelper.getInstance().cancelZan(comment.getCOMMENT_ID(), comment.getCOMMENT_USER(), me, "P-02", "S-02")
                : AlumnihttpHelper.getInstance().zan(comment.getCOMMENT_ID(), comment.getCOMMENT_USER(), me, "P-02", "S-01");
        call.enqueue(new Callback<MyHttpResult<zanBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<zanBean>> call, Response<MyHttpResult<zanBean>> response) {
                if (response.body() != null && response.body().getStatus() == 1000) {
                    // The index is looked up again from the bean because the row may have moved
                    // during the call; if the comment is gone, indexOf gives -1 and isZan's range
                    // check drops it. The new state is the opposite of the one read before the
                    // call, and the count comes from the server's result.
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
        // Positions outside the list are ignored, e.g. after a reload left fewer rows.
        if (event.getPosition() >= 0 && event.getPosition() < list.size()) {
            list.get(event.getPosition()).setREPLY_NUM(event.getReplyNum());
            rows.notifyItemChanged(event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void isZan(replyIsZanEvent event) {
        if (event.getPosition() >= 0 && event.getPosition() < list.size()) {
            list.get(event.getPosition()).setPRAISE(event.getPraise());
            // The count is taken as the server gave it, not worked out from the old one.
            list.get(event.getPosition()).setCOMMENT_PRAISE_NUM(event.getBean().getPraise());
            rows.notifyItemChanged(event.getPosition());
        }
    }

    @Override
    void bind(final RecyclerView.ViewHolder holder, final commentReplyBean comment) {
        View row = holder.itemView;
        GlideUtils.AlumniHead(row.findViewById(R.id.headPortrait), getContext(), comment.getCOMMENT_USER_ICON());
        ((TextView) row.findViewById(R.id.nickName)).setText(comment.getCOMMENT_NICK_NAME());
        ((TextView) row.findViewById(R.id.time)).setText(Utils.getTimeFormatText((int) (comment.getCREATE_TIMESTAMP() / 1000)));
        ((TextView) row.findViewById(R.id.content)).setText(Utils.getContent(comment.getCOMMENT_CONTENT()));
        TextView zan = row.findViewById(R.id.zan);
        zan.setText(String.valueOf(comment.getCOMMENT_PRAISE_NUM()));
        zan.setCompoundDrawablesRelativeWithIntrinsicBounds("S-01".equals(comment.getPRAISE())
                ? R.drawable.alumni_zan : R.drawable.alumni_unzan, 0, 0, 0);
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan(holder.getAdapterPosition());
            }
        });
        TextView replyNum = row.findViewById(R.id.replyNum);
        // The reply count is hidden when a comment has no replies, so the replies screen opens
        // only once one exists.
        replyNum.setVisibility(comment.getREPLY_NUM() > 0 ? View.VISIBLE : View.GONE);
        replyNum.setText(comment.getREPLY_NUM() + "条回复");
        replyNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position sent is read from the holder at tap time, not at bind time.
                startActivity(new Intent(getContext(), replyActivity.class)
                        .putExtra("commentId", comment.getCOMMENT_ID()).putExtra("position", holder.getAdapterPosition()));
            }
        });
        // One listener serves both the avatar and the nickname, opening infoCenterActivity for the
        // comment's author.
        View.OnClickListener user = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), infoCenterActivity.class)
                        .putExtra("userId", comment.getCOMMENT_USER()));
            }
        };
        row.findViewById(R.id.headPortrait).setOnClickListener(user);
        row.findViewById(R.id.nickName).setOnClickListener(user);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at the tap and captured for the dialog, so a later delete
                // uses the index as it was then.
                final int position = holder.getAdapterPosition();
                if (comment.getCOMMENT_USER().equals(LoginUtils.getUserId(getContext()))) {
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
                    // The body is filled for a P-02 reply aimed at the comment itself: receiveId
                    // is the comment id and receiveUserId its author, with the current user as
                    // replier.
                    replyCommentBody body = new replyCommentBody();
                    body.setSpeakId(comment.getSPEAK_ID());
                    body.setCommentId(comment.getCOMMENT_ID());
                    body.setType("P-02");
                    body.setReplyUser(LoginUtils.getUserId(getContext()));
                    body.setReceiveId(comment.getCOMMENT_ID());
                    body.setReceiveUserId(comment.getCOMMENT_USER());
                    // The host gets 2, the position, the filled body and the nickname being
                    // answered; the 2 is passed on as given.
                    host().openEdit(2, position, body, comment.getCOMMENT_NICK_NAME());
                }
            }
        });
    }
}

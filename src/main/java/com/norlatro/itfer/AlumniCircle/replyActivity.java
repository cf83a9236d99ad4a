/*
 * Shows one comment with its paged replies and lets the user reply to it, praise it or its
 * replies, and delete their own replies. On creation it reads the comment id, reply id and list
 * position from the intent, then requests the comment header and the first page of replies without
 * either waiting for the other. Praise toggles go through alumniPresenter and come back through
 * Zan, which tells the header from a list row by a position offset of 10000. Deletions go through
 * replyPresenter and come back through deleteReply. Reply-count and header-praise changes are
 * posted on EventBus with the list position, so the screen that opened this one can update that
 * row.
 */
package com.norlatro.itfer.AlumniCircle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Adapter.replyAdapter;
import com.norlatro.itfer.AlumniCircle.Event.replyCommentEvent;
import com.norlatro.itfer.AlumniCircle.Event.replyIsZanEvent;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.commentReplyBody;
import com.norlatro.itfer.AlumniCircle.bean.initAlumniBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.replyListBean;
import com.norlatro.itfer.AlumniCircle.bean.replyListBody;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.saveReplyBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.R;
import com.norlatro.itfer.network.MyHttpResult;
import com.norlatro.itfer.ui.base.BaseActivity;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.Utils;
import com.norlatro.itfer.view.ChatBottomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view for both presenters; the alumniView and repluView callbacks it has no use for
 * are left with empty bodies.
 */
public class replyActivity extends BaseActivity implements View.OnClickListener , alumniView, repluView {

    private ImageView titleLeft;
    private TextView title;
    private TextView titleRight;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private replyAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private com.norlatro.itfer.util.CircleImageView headPortrait;
    private TextView nickName;
    private TextView time;
    private TextView content;
    private TextView zan;
    private ChatBottomView bottomView;
    private FrameLayout noAlumniData;

    private AppBarLayout appBar;

    /**
     * Comment id from the intent; every request this screen makes is keyed by it.
     */
    private String commentId;
    /**
     * Author of the comment, filled in by initCommentData and sent with header praise requests.
     */
    private String replyUserId;

    /**
     * Null until the comment details load. After that its reply count and praise state are updated
     * locally, so title, header and posted events agree without reloading.
     */
    private commentReplyBean replyBean;

    /**
     * Overwritten from the intent in initView, so it ends up null when the caller sent no
     * "replyId" extra.
     */
    private String replyId = "";
    /**
     * One-based page of replies. Load-more raises it, refresh and a new reply reset it to 1, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    private int pageSize = 20;
    PopupWindow popup;
    private alumniPresenter presenter;
    private replyPresenter replyPresenter;
    /**
     * Taken from the comment details and sent with each new reply; it stays null until those
     * details arrive.
     */
    private String speakId;
    /**
     * Row of this comment in the opening screen (0 when absent). It is echoed in posted events and
     * offset by 10000 for header praise.
     */
    private int listPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initView();
    }

    /**
     * Presenters and all views are set up before the two requests at the end, so their callbacks
     * always find the views in place.
     */
    private void initView() {
        presenter = new alumniPresenter(this, this);
        replyPresenter = new com.norlatro.itfer.AlumniCircle.replyPresenter(this);
        commentId = getIntent().getStringExtra("commentId");
        replyId = getIntent().getStringExtra("replyId");
        listPosition = getIntent().getIntExtra("position", 0);
        titleLeft = (ImageView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        titleRight = (TextView) findViewById(R.id.titleRight);

        nickName = (TextView) findViewById(R.id.nickName);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        zan = (TextView) findViewById(R.id.zan);
        zan.setOnClickListener(this);
        noAlumniData = (FrameLayout) findViewById(R.id.noAlumniData);
        headPortrait = (CircleImageView) findViewById(R.id.headPortrait);
        bottomView = (ChatBottomView) findViewById(R.id.chatBottom);
        initBottom();
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        adapter = new replyAdapter();
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapterLisenter();
        recyclerView.setAdapter(adapter);
        getCommentDetails();
        getReply();
    }

    /**
     * Turns the shared chat bar into a plain text sender: the more and voice buttons are hidden
     * and the send button is shown.
     */
    private void initBottom() {
        bottomView.getmChatEdit().setFocusable(true);
        bottomView.getmChatEdit().setFocusableInTouchMode(true);
        bottomView.getmMoreBtn().setVisibility(View.GONE);
        bottomView.getmSendBtn().setVisibility(View.VISIBLE);
        bottomView.getmVoiceImgBtn().setVisibility(View.GONE);
        bottomView.reMoveEditLisenter();
        bottomView.getmSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and only raises a toast; the box keeps its
                // text and nothing is sent.
                String content = bottomView.getmChatEdit().getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("评论不能为空！");
                    return;
                }
                // After sending, the box is cleared, the face panel hidden and the keyboard
                // closed, whether or not the request later succeeds.
                replyComment(bottomView.getmChatEdit().getText().toString().trim());
                bottomView.getmChatEdit().setText("");
                bottomView.hintFaceView();
                Utils.closeKeyboard(replyActivity.this);
            }
        });
    }

    /**
     * Wires row callbacks, paging and the empty-list check; it runs before setAdapter so the
     * adapter has its listener from the first bind.
     */
    private void adapterLisenter() {
        adapter.setAdapterLisenter(new replyAdapter.AdapterLisenter() {
            @Override
            public void zan(String replyId, String replyUser, String praise, int postion) {
                // The code treats "S-01" as already praised, so the tap cancels. The row position
                // is passed unchanged (below 10000), which makes Zan update that row rather than
                // the header.
                if ("S-01".equals(praise)) {
                    presenter.cancelZan(replyId, replyUser, LoginUtils.getUserId(replyActivity.this), "P-03", "S-02", postion);
                } else {
                    presenter.zan(replyId, replyUser, LoginUtils.getUserId(replyActivity.this), "P-03", "S-01", postion);
                }
            }

            @Override
            public void deleteReply(String replyId, String relplyUser, int position) {
                // Only the current user's own replies open the reply/delete popup; a tap on anyone
                // else's does nothing.
                if (relplyUser.equals(LoginUtils.getUserId(replyActivity.this))) {
                    showReplyAndDelete(position, replyId, recyclerView);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is appended by getReply; if it fails, onFailure steps page back so
                // the same page is asked for again.
                page++;
                getReply();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and reloads the header as well, so the count and
                // praise state are current again; load-more, off after the last page, is on again.
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                getCommentDetails();
                getReply();
            }
        });
        // This check runs on every layout pass, so the list is hidden whenever the adapter holds
        // no rows, whichever path emptied it.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter != null && adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.zan:
                // replyBean is set only in initCommentData, after the comment details have
                // loaded; until then a tap does nothing.
                if (replyBean == null) {
                    break;
                }
                if ("S-01".equals(replyBean.getPRAISE())) {//点赞状态，点击取消
                    presenter.cancelZan(commentId, replyUserId, LoginUtils.getUserId(this), "P-02", "S-01", listPosition + 10000);//用户点赞数据撤回
                } else {
                    // The header is told apart from list rows by adding 10000. For example,
                    // listPosition 3 goes out as 10003, Zan sees a value of at least 10000,
                    // updates the header, and posts its event with 3.
                    presenter.zan(commentId, replyUserId, LoginUtils.getUserId(this), "P-02", "S-02", listPosition + 10000);
                }
                break;
        }
    }

/**
 * Loads one page of replies: page 1 replaces the adapter data and later pages are appended.
 */
public  void getReply() {
    replyListBody body = new replyListBody();
    body.setReplyId(replyId);
    body.setCommentId(commentId);
    body.setUserId(LoginUtils.getUserId(this));
    body.setPageIndex(page);
    body.setPageSize(pageSize);
    AlumnihttpHelper.getInstance().getReplyList(body).enqueue(new Callback<MyHttpResult<List<replyListBean>>>() {
        @Override
        public void onResponse(Call<MyHttpResult<List<replyListBean>>> call, Response<MyHttpResult<List<replyListBean>>> response) {
            // Both spinners are stopped first, so every response ends the pull or load-more
            // gesture whatever its status.
            closeRefresh();
            if (response.body() != null) {
                // Status 1000 is treated as success; any other status, or a missing body, leaves
                // the list as it was.
                if (response.body().getStatus() == 1000) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        adapter.setData(response.body().getResult());
                    } else {
                        adapter.addData(response.body().getResult());
                    }
                    // A short page ends paging. For example, 7 results against a pageSize of 20
                    // switch load-more off until a refresh or a new reply turns it back on.
                    if (response.body().getResult().size() < pageSize) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else if (page == 1 && response.body().getStatus() == 1004) {
                    adapter.clearList();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    showToast(response.body().getMsg());
                }
            } else {
                showToast("数据异常！");
            }
        }

        @Override
        public void onFailure(Call<MyHttpResult<List<replyListBean>>> call, Throwable t) {
            showToast("数据异常！");
            closeRefresh();
            // A failed later page is asked for again on the next load-more.
            if (page > 1) {
                page--;
            }
        }
    });
}

    /**
     * Loads the comment shown in the header. Success stores speakId and fills the header; every
     * other outcome shows the noAlumniData overlay and leaves replyBean null.
     */
    public  void getCommentDetails() {
        commentReplyBody body = new commentReplyBody();
        body.setUserId(LoginUtils.getUserId(this));
        body.setCommentId(commentId);
        AlumnihttpHelper.getInstance().getCommentDetails(body).enqueue(new Callback<MyHttpResult<commentReplyBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<commentReplyBean>> call, Response<MyHttpResult<commentReplyBean>> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1000) {
                        speakId = response.body().getResult().getSPEAK_ID();
                        initCommentData(response.body().getResult());
                    } else {
                        noAlumniData.setVisibility(View.VISIBLE);
                        showToast(response.body().getMsg());
                    }
                } else {
                    noAlumniData.setVisibility(View.VISIBLE);
                    showToast("数据异常！");
                }

            }

            @Override
            public void onFailure(Call<MyHttpResult<commentReplyBean>> call, Throwable t) {
                showToast("数据异常！");
                noAlumniData.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void saveDate(initAlumniBean bean, boolean isSuccess) {

    }

    @Override
    public void initAlumniInfo(boolean isSuccess) {

    }




    /**
     * Posts a reply to the comment with the saved speakId and the current user as author. On
     * success the count is raised locally instead of reloading the details, page 1 is reloaded,
     * and the new count is posted with listPosition.
     */
    public  void replyComment(String replyContent) {
        replyCommentBody body = new replyCommentBody();
        body.setCommentId(commentId);
        body.setReplyContent(replyContent);
        body.setSpeakId(speakId);
        body.setReplyUser(LoginUtils.getUserId(this));
        AlumnihttpHelper.getInstance().reply(body).enqueue(new Callback<MyHttpResult<saveReplyBean>>() {
            @Override
            public void onResponse(Call<MyHttpResult<saveReplyBean>> call, Response<MyHttpResult<saveReplyBean>> response) {
                if (response.body() != null && response.body().getStatus() == 1000) {
                    // Replies come newest first, so page 1 shows the new one.
                    replyBean.setREPLY_NUM(replyBean.getREPLY_NUM() + 1);
                    title.setText(replyBean.getREPLY_NUM() + "条回复");
                    page = 1;
                    refreshLayout.setEnableLoadMore(true);
                    getReply();
                    EventBus.getDefault().post(new replyCommentEvent(replyBean.getREPLY_NUM(), listPosition));
                } else {
                    showToast(response.body() == null ? "数据异常！" : response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MyHttpResult<saveReplyBean>> call, Throwable t) {
                showToast("数据异常！");
            }
        });
    }

    @Override
    public void getLabel(List<labelBean> list) {

    }

    @Override
    public void initDate(List<alumniInfoBean> date) {

    }

    /**
     * Stores the bean as replyBean, then fills the header from it; the praise icon is chosen from
     * the same "S-01" check the click handler uses.
     */
    private void initCommentData(commentReplyBean bean) {
        replyBean = bean;
        GlideUtils.AlumniHead(headPortrait, this, bean.getCOMMENT_USER_ICON());
        nickName.setText(bean.getCOMMENT_NICK_NAME());
        // The timestamp is taken as milliseconds and turned into whole seconds for
        // Utils.getTimeFormatText. For example, 1,700,000,000,123 becomes 1,700,000,000.
        time.setText(Utils.getTimeFormatText((int) (bean.getCREATE_TIMESTAMP() / 1000)));
        content.setText(Utils.getContent(bean.getCOMMENT_CONTENT()));
        title.setText(bean.getREPLY_NUM() + "条回复");
        zan.setText(bean.getCOMMENT_PRAISE_NUM() + "");
        replyUserId = bean.getCOMMENT_USER();
        if ("S-01".equals(bean.getPRAISE())) {//点赞状态，点击取消
            zan.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_zan), null,
                    null, null);
        } else {//未点赞，点击点赞
            zan.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_unzan), null,
                    null, null);
        }
    }

    @Override
    public void noInit() {

    }

    @Override
    public void showToast(String msg) {
        Utils.showShortToast(this, msg);
    }


    /**
     * Receives the praise result from alumniPresenter. A position of 10000 or more means the
     * header: its state, icon and count are updated and a replyIsZanEvent is posted with the
     * offset removed.
     */
    @Override
    public void Zan(boolean isZan, zanBean bean, int position) {
        if (position >= 10000) {
            if (isZan) {
                replyBean.setPRAISE("S-01");
                EventBus.getDefault().post(new replyIsZanEvent(position - 10000, "S-01", bean));
                zan.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_zan), null,
                        null, null);
            } else {
                replyBean.setPRAISE("S-02");
                EventBus.getDefault().post(new replyIsZanEvent(position - 10000, "S-02", bean));
                zan.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_unzan), null,
                        null, null);
            }
            zan.setText(bean.getPraise() + "");
            return;
        }

        // Below 10000 the position is a list row, and the adapter takes the new state together
        // with the server's praise count.
        if (isZan) {
            adapter.setIsZan(position, "S-01", bean.getPraise());
        } else {
            adapter.setIsZan(position, "S-02", bean.getPraise());
        }
    }

    @Override
    public void reply(saveCommentBean bean, String content, int position) {

    }

    @Override
    public void delete(int position) {

    }

    @Override
    public void noData() {

    }

    /**
     * On success the reply count comes from the server result rather than being lowered locally,
     * then the row is removed and the count is posted for listPosition. A failure changes nothing
     * here; the presenter has already shown its message.
     */
    @Override
    public void deleteReply(boolean success, int position, zanBean bean) {
        if (success) {
            replyBean.setREPLY_NUM(bean.getReply());
            title.setText(replyBean.getREPLY_NUM() + "条回复");
            adapter.deleteReply(position);
            EventBus.getDefault().post(new replyCommentEvent(bean.getReply(), listPosition));
        }
    }

    /**
     * The same response handler serves both pull-to-refresh and load-more, so both animations are
     * ended; ending one that is not running is harmless here.
     */
    private void closeRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Bottom popup for one of the user's own replies. "Reply" just focuses the bottom box with the
     * keyboard, "delete" hands the position and id to replyPresenter, and "cancel" closes it.
     */
    @SuppressLint("WrongConstant")
    private void showReplyAndDelete(int position, String replyId, View LinearView) {
        View view = getLayoutInflater().inflate(R.layout.popup_reply_delete, null);
        popup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.Buttom_Popwindow);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1f);
            }
        });
        view.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                Utils.showKeyboard(bottomView.getmChatEdit(), replyActivity.this);
            }
        });
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                replyPresenter.deleteReply(replyActivity.this, position, replyId);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        // The window is dimmed while the popup is up; the dismiss listener puts the alpha back to
        // 1 whichever button closed it.
        BackgroudAlpha(0.5f);
        popup.showAtLocation(LinearView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the popup and 1 restores it.
     */
    private void BackgroudAlpha(float v) {
        WindowManager.LayoutParams l = getWindow().getAttributes();
        l.alpha = v;
        getWindow().setAttributes(l);
    }
}

/*
 * Shows one alumni-circle post, identified by the "speakId" intent extra, with a comments tab and
 * a likes tab, and lets the user like, comment on, reply to or delete it. onCreate reads the
 * extras and initView wires the views, then commentDetailsPresenter loads the post and calls back
 * setDynamic on success or Deleted on any error. Like, comment and delete actions go through
 * alumniPresenter, whose results arrive in Zan, reply and delete. The loaded post is kept in bean
 * and its counters are updated in place after each action instead of being reloaded. EditType,
 * CommentPosition and body, set by openEdit, decide what the send button does.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Adapter.commentDetailsPagerAdapter;
import com.norlatro.itfer.AlumniCircle.Adapter.pictureAdapter;
import com.norlatro.itfer.AlumniCircle.Event.deleteCommentEvent;
import com.norlatro.itfer.AlumniCircle.Event.deleteDynamicEvent;
import com.norlatro.itfer.AlumniCircle.Event.refreshZanEvent;
import com.norlatro.itfer.AlumniCircle.Fragment.fragment_comment;
import com.norlatro.itfer.AlumniCircle.Fragment.fragment_zan;
import com.norlatro.itfer.AlumniCircle.base.MyGridLayoutManager;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.commentDetalsBean;
import com.norlatro.itfer.AlumniCircle.bean.initAlumniBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.AlumniCircle.http.commentDetailsView;
import com.norlatro.itfer.R;
import com.norlatro.itfer.dialog.WringDialog;
import com.norlatro.itfer.location.ActivityChattingGeo;
import com.norlatro.itfer.util.CircleImageView;
import com.norlatro.itfer.util.GlideUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.Utils;
import com.norlatro.itfer.view.ChatBottomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements commentDetailsView for the loading presenter and alumniView for alumniPresenter; the
 * alumniView callbacks this screen has no use for are left empty.
 */
public class commentDetailsActivity extends AppCompatActivity implements View.OnClickListener, commentDetailsView, alumniView {
    private String TAG = "commentDetailsActivity";
    private TextView title;
    private ImageView titleLeft;
    private ImageView titleRight;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout showlayout;
    private CircleImageView headPortrait;
    private TextView nickName, XQ;
    private TextView time;
    private TextView deleteInfo;
    private RecyclerView picture;
    private TextView label;
    private TextView content;
    private TextView comment;
    private TextView favor;
    private TextView loaction;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private commentDetailsPagerAdapter adapter;
    private fragment_comment Fcomment;
    private fragment_zan Fzan;
    private ChatBottomView bottomView;
    private commentDetailsPresenter presenter;
    private String speakId;
    /**
     * Starts as an empty string, but onCreate replaces it with the intent extra, which is null
     * when the caller passes none.
     */
    private String commentId = "";
    /**
     * Index of this post in the caller's list, or -1 when the extra is missing; it is handed back
     * in the like calls and in the delete and stop events.
     */
    private int position;
    private String from;
    private String type;
    /**
     * Last post returned by setDynamic; it stays null until the first successful load, and its
     * like and comment counts are changed locally after each action.
     */
    private commentDetalsBean bean;
    private alumniPresenter alumniPresenter;
    /**
     * 1 makes the send button post a comment on the post itself; 2 makes it send a reply through
     * Fcomment using body and CommentPosition. openEdit sets it, and initInput, the comment button
     * and a sent reply put it back to 1.
     */
    private int EditType = 1;
    private int CommentPosition = 0;
    private replyCommentBody body;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        presenter = new commentDetailsPresenter(this);
        alumniPresenter = new alumniPresenter(this, this);
        speakId = getIntent().getStringExtra("speakId");
        commentId = getIntent().getStringExtra("commentId");
        position = getIntent().getIntExtra("position", -1);
        from = getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        // The true broadcast is sent only when opened from FragmentAlumni, while onDestroy sends
        // false in every case.
        if (!TextUtils.isEmpty(from) && from.equals("FragmentAlumni")) {
            sendAlumniFragment(true);
            Log.e(TAG, "onCreate: 开启FragmentAlumni的广播！");

        }
        initView();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The screen is a single item, so only pull-to-refresh is enabled and load-more is
        // switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the post and both tab lists; Fcomment and Fzan are created
                // later in this method, before the user can pull.
                presenter.getDynamic(LoginUtils.getUserId(commentDetailsActivity.this), speakId, commentDetailsActivity.this);
                Fcomment.refreshComment();
                Fzan.refreshPraise();
            }
        });
        titleLeft = (ImageView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("详情");
        titleRight = (ImageView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.INVISIBLE);
        headPortrait = (CircleImageView) findViewById(R.id.headPortrait);
        nickName = (TextView) findViewById(R.id.nickName);
        time = (TextView) findViewById(R.id.time);
        deleteInfo = (TextView) findViewById(R.id.deleteInfo);
        // Delete button and picture grid stay hidden until setDynamic decides from the loaded
        // data.
        deleteInfo.setVisibility(View.GONE);
        deleteInfo.setOnClickListener(this);
        picture = (RecyclerView) findViewById(R.id.picture);
        picture.setVisibility(View.GONE);
        label = (TextView) findViewById(R.id.label);
        content = (TextView) findViewById(R.id.content);
        comment = (TextView) findViewById(R.id.comment);
        comment.setOnClickListener(this);
        favor = (TextView) findViewById(R.id.favor);
        favor.setOnClickListener(this);
        loaction = (TextView) findViewById(R.id.loaction);
        loaction.setOnClickListener(this);
        //初始化评论和点赞Fragment
        List<Fragment> fragmentList = new ArrayList<>();
        Fcomment = new fragment_comment();
        Fzan = new fragment_zan();
        // Comments are added first, so tab index 0 is the comment list, which the comment button
        // relies on with setCurrentItem(0).
        fragmentList.add(Fcomment);
        fragmentList.add(Fzan);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
//		列表标题
        String[] title = {"评论", "点赞"};
        adapter = new commentDetailsPagerAdapter(getSupportFragmentManager(), fragmentList, title);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Each tab gets one sixth of the screen width, for example 180 px on a 1080 px wide
        // screen.
        Utils.setTabWidth(tabLayout, width / 6);
        // First load; the result arrives in setDynamic, or Deleted on any error.
        presenter.getDynamic(LoginUtils.getUserId(this), speakId, this);
        showlayout = (LinearLayout) findViewById(R.id.showlayout);
        bottomView = (ChatBottomView) findViewById(R.id.chatBottomView);
        bottomView.getmChatEdit().setFocusable(true);
        bottomView.getmChatEdit().setHint("评论");
        bottomView.getmChatEdit().setFocusableInTouchMode(true);
        bottomView.getmMoreBtn().setVisibility(View.GONE);
        bottomView.getmSendBtn().setVisibility(View.VISIBLE);
        bottomView.getmVoiceImgBtn().setVisibility(View.GONE);
        bottomView.reMoveEditLisenter();
        bottomView.getmSendBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so text made only of spaces counts as empty and only produces
                // a toast, with no request sent.
                String content = bottomView.getmChatEdit().getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("评论不能为空！");
                } else {
                    if (EditType == 1) {
                        // Comment mode: the text becomes a new comment on the post itself.
                        alumniPresenter.repiyDynamic(0, speakId, LoginUtils.getUserId(commentDetailsActivity.this), bottomView.getmChatEdit().getText().toString().trim());
                    } else if (EditType == 2) {
                        // In reply mode the text is written into the body stored by openEdit; when
                        // that body is null, replyComment still runs and receives null.
                        if (body != null) {
                            body.setReplyContent(bottomView.getmChatEdit().getText().toString().trim());
                        }
                        Fcomment.replyComment(CommentPosition, body);
                        // After one reply the input falls back to comment mode.
                        EditType = 1;
                    }
                    // In both modes the input is cleared, the hint restored, and the face panel
                    // and keyboard are closed.
                    bottomView.getmChatEdit().setText("");
                    bottomView.getmChatEdit().setHint("评论");
                    bottomView.hintFaceView();
                    Utils.closeKeyboard(commentDetailsActivity.this);
                }
            }
        });
        XQ = (TextView) findViewById(R.id.XQ);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleLeft:
                finish();
                break;
            case R.id.comment:
                EditType = 1;
                // Switches to the comments tab before focusing the input so the user sees where
                // the comment will appear.
                viewPager.setCurrentItem(0);
                bottomView.getmChatEdit().requestFocus();
                bottomView.getmChatEdit().setHint("评论");
                Utils.showKeyboard(bottomView.getmChatEdit(), this);

                break;
//          删除
            case R.id.deleteInfo:
                WringDialog dialog = new WringDialog();
                Bundle bundle = new Bundle();
                bundle.putString("text", getString(R.string.deleteAlumni));
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "dailog");
                // The confirm action deletes only when a post has been loaded; the outcome returns
                // through delete().
                dialog.setSureOnClickeLisenter(new WringDialog.sureOnClickeLisenter() {
                    @Override
                    public void onClick() {
                        if (bean == null) {
                            showToast("数据异常！");
                        } else {
                            alumniPresenter.deleteDynamic(speakId, 0, commentDetailsActivity.this);
                        }
                    }
                });
                break;
//          赞
            case R.id.favor:
                // Toggles the like: "S-01" is the value Zan(true) stores, so a post already in
                // that state gets cancelZan and any other value gets zan.
                if ("S-01".equals(bean.getPRAISE())) {
                    alumniPresenter.cancelZan(speakId, bean.getSPEAK_USER(), LoginUtils.getUserId(this), "P-01", "S-02", position);
                } else {
                    alumniPresenter.zan(speakId, bean.getSPEAK_USER(), LoginUtils.getUserId(this), "P-01", "S-01", position);
                }
                break;
            case R.id.loaction:
                Intent intent = new Intent(this, ActivityChattingGeo.class);
                // The post stores coordinates as text, so they are parsed to doubles before being
                // passed to the map screen together with the address.
                intent.putExtra("latitude", Double.valueOf(bean.getLATITUDE()));
                intent.putExtra("longitude", Double.valueOf(bean.getLONGITUDE()));
                intent.putExtra("location", bean.getADDRESS());
                startActivity(intent);
                break;
        }
    }

    public String getSpeakId() {
        return speakId;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * 初始化输入框
     */
    public void initInput() {
        // Returns the input to comment mode and restores the hint; any text already typed is left
        // in place.
        EditType = 1;
        bottomView.getmChatEdit().setHint("评论");
    }

    /**
     * true hides the whole input bar and false shows it again.
     */
    public void hintEdit(boolean ishint) {
        if (ishint) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void showToast(String msg) {
        Utils.showShortToast(this, msg);
    }

    @Override
    public void initDate(List<alumniInfoBean> date) {

    }

    @Override
    public void saveDate(initAlumniBean bean, boolean isInitSuccess) {

    }

    @Override
    public void initAlumniInfo(boolean isInitSuccess) {

    }

    @Override
    public void noInit() {

    }

    @Override
    public void getLabel(List<labelBean> list) {

    }

    @Override
    public void Zan(boolean isZan, zanBean bean, int position) {
        // The refresh event is posted for both like and unlike, before the local state changes.
        EventBus.getDefault().post(new refreshZanEvent());
        if (isZan) {
            // The count is changed locally by one rather than reloaded, for example 4 becomes 5
            // here or 3 in the unlike branch; PRAISE and the icon are switched to match.
            this.bean.setSPEAK_PRAISE_NUM(this.bean.getSPEAK_PRAISE_NUM() + 1);
            favor.setText(String.valueOf(this.bean.getSPEAK_PRAISE_NUM()));
            this.bean.setPRAISE("S-01");
            favor.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_zan), null, null, null);
        } else {
            this.bean.setSPEAK_PRAISE_NUM(this.bean.getSPEAK_PRAISE_NUM() - 1);
            favor.setText(String.valueOf(this.bean.getSPEAK_PRAISE_NUM()));
            this.bean.setPRAISE("S-02");
            favor.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_unzan), null, null, null);
        }
    }

    @Override
    public void reply(saveCommentBean bean, String content, int position) {
        // A successful comment is appended to the comment tab and the counter is raised by one,
        // for example 7 becomes 8.
        Fcomment.addComment(bean);
        this.bean.setCOMMENT_NUM(this.bean.getCOMMENT_NUM() + 1);
        comment.setText(String.valueOf(this.bean.getCOMMENT_NUM()));
    }

    @Override
    public void delete(int position) {
        // Hides the post, then posts the event with this screen's position field, not the
        // callback's position parameter, so the caller can remove the entry.
        Deleted();
        EventBus.getDefault().post(new deleteDynamicEvent(this.position, type));
    }

    @Override
    public void noData() {

    }

    @Override
    public void setDynamic(final commentDetalsBean bean) {
        // Stops any refresh animation and stores the bean that the click handlers and counters
        // rely on.
        refreshLayout.finishRefresh();
        this.bean = bean;
        showlayout.setVisibility(View.VISIBLE);
        // A failure while loading the avatar is only logged, so the rest of the post still fills
        // in.
        try {
            GlideUtils.AlumniHead(headPortrait, this, bean.getSPEAK_ICON());
        } catch (Exception e) {
            Log.e(TAG, "setDynamic: 加载详情页头像异常！！");
        }
        headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(commentDetailsActivity.this, infoCenterActivity.class);
                intent.putExtra("userId", bean.getSPEAK_USER());
                startActivity(intent);
            }
        });
        nickName.setText(bean.getSPEAK_NICKNAME());
        if (TextUtils.isEmpty(bean.getXQMC())) {
            XQ.setVisibility(View.GONE);
        } else {
            XQ.setVisibility(View.VISIBLE);
            XQ.setText(bean.getXQMC());
        }
        // The timestamp is in milliseconds and is converted to whole seconds for formatting, for
        // example 5000 ms becomes 5.
        time.setText(Utils.getTimeFormatText((int) (bean.getCREATE_TIMESTAMP() / 1000)));
        // The delete button appears only when DEL equals "D-01".
        if (bean.getDEL().equals("D-01")) {
            deleteInfo.setVisibility(View.VISIBLE);
        } else {
            deleteInfo.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getTYPE_NAME())) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(bean.getTYPE_NAME());
        }
        if (TextUtils.isEmpty(bean.getSPEAK_CONTENT())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(bean.getSPEAK_CONTENT());
            // Long-pressing the content copies its text as plain text, and the confirmation toast
            // is shown whether or not a clipboard service was returned.
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", content.getText().toString());
                    if (cm != null) {
                        cm.setPrimaryClip(clipData);
                    }
                    Utils.showShortToast(commentDetailsActivity.this, "复制文本成功！");
                    return true;
                }
            });
        }
        if (bean.getSPEAK_ACCESSORY() != null && bean.getSPEAK_ACCESSORY().size() > 0) {
            picture.setVisibility(View.VISIBLE);
            MyGridLayoutManager gridLayoutManager;
            // A single picture uses a one-column grid and two or more use three columns.
            if (bean.getSPEAK_ACCESSORY().size() == 1) {
                gridLayoutManager = new MyGridLayoutManager(this, 1);
            } else {
                gridLayoutManager = new MyGridLayoutManager(this, 3);
            }
            picture.setLayoutManager(gridLayoutManager);
            // The adapter is built in post() so that picture.getWidth() is read after layout; read
            // before layout, the width would still be 0.
            picture.post(new Runnable() {
                @Override
                public void run() {
                    pictureAdapter adapter = new pictureAdapter((List) bean.getSPEAK_ACCESSORY(),
                            picture.getWidth(), commentDetailsActivity.this);
                    adapter.loadPicture(true);
                    picture.setAdapter(adapter);
                }
            });
        } else {
            picture.setVisibility(View.GONE);
        }
        comment.setText(String.valueOf(bean.getCOMMENT_NUM()));
        favor.setText(String.valueOf(bean.getSPEAK_PRAISE_NUM()));
        // The like icon follows the same "S-01" test used by the favor click.
        if ("S-01".equals(bean.getPRAISE())) {
            favor.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_zan), null, null, null);
        } else {
            favor.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.alumni_unzan), null, null, null);
        }
        // The location row appears only when an address is present; tapping it opens the map
        // screen.
        if (TextUtils.isEmpty(bean.getADDRESS())) {
            loaction.setVisibility(View.GONE);
        } else {
            loaction.setVisibility(View.VISIBLE);
            loaction.setText(bean.getADDRESS());
        }
    }

    @Override
    public void Deleted() {
        refreshLayout.finishRefresh();
        showlayout.setVisibility(View.GONE);
    }

    public void setCommentNum(int num) {
        // Subtracts num from the stored comment count and shows the result, for example 12 with
        // num 3 shows 9.
        bean.setCOMMENT_NUM(bean.getCOMMENT_NUM() - num);
        comment.setText(String.valueOf(bean.getCOMMENT_NUM()));
    }

    /**
     * 打开回复框
     */
    public void openEdit(int EditType, int position, replyCommentBody body, String hintName) {
        // Stores the mode, the target comment index and the reply body that the send button reads
        // later, then focuses the input with the reply target's name as hint.
        this.EditType = EditType;
        CommentPosition = position;
        this.body = body;
        bottomView.getmChatEdit().requestFocus();
        bottomView.getmChatEdit().setHint("回复 " + hintName);
        Utils.showKeyboard(bottomView.getmChatEdit(), this);
    }

    /**
     * 给alumniFragment发送广播
     */
    public void sendAlumniFragment(boolean Event) {
        // Broadcasts the action "Event" with a boolean extra of the same name.
        Intent intent = new Intent();
        intent.setAction("Event");
        intent.putExtra("Event", Event);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendAlumniFragment(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, not only when finishing, and posts the event only when a type was
        // passed or the screen was opened from infoCenterActivity.
        if (!TextUtils.isEmpty(type) || "infoCenterActivity".equals(from)) {
            EventBus.getDefault().post(new deleteCommentEvent(position, speakId, type));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}

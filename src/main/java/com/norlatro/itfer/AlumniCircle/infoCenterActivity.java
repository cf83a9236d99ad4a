/*
 * Shows one user's profile: a header row with avatar, nickname and signature, then a paged list of
 * that user's posts with like, comment, delete and detail actions. infoCenterPresenter loads the
 * header and the pages and calls back through infoCenterView. alumniPresenter handles likes,
 * replies and deletes and calls back through alumniView, where only Zan, reply and delete do
 * anything here. Both paths share the page counter, the adapter and dateList. dateList is cached
 * as JSON under "changeList", and EventBus events from other screens refresh or patch rows.
 */
package com.norlatro.itfer.AlumniCircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.itfer.ACache;
import com.norlatro.itfer.AlumniCircle.Adapter.alumniAdapter;
import com.norlatro.itfer.AlumniCircle.Event.ACacheEvent;
import com.norlatro.itfer.AlumniCircle.Event.commentIsZan;
import com.norlatro.itfer.AlumniCircle.Event.deleteCommentEvent;
import com.norlatro.itfer.AlumniCircle.Event.deleteDynamicEvent;
import com.norlatro.itfer.AlumniCircle.Event.refreshInfoEvent;
import com.norlatro.itfer.AlumniCircle.base.ChatBottomViewPop;
import com.norlatro.itfer.AlumniCircle.base.EditTextDiaLog;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.bean.infoBean;
import com.norlatro.itfer.AlumniCircle.bean.initAlumniBean;
import com.norlatro.itfer.AlumniCircle.bean.labelBean;
import com.norlatro.itfer.AlumniCircle.bean.saveCommentBean;
import com.norlatro.itfer.AlumniCircle.bean.zanBean;
import com.norlatro.itfer.R;
import com.norlatro.itfer.base.MyLinearLayoutManager;
import com.norlatro.itfer.ui.base.BaseActivity;
import com.norlatro.itfer.ui.tool.SingleImagePreviewActivity;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.Utils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class infoCenterActivity extends BaseActivity implements View.OnClickListener, infoCenterView, alumniView {
    private ImageView titleLeft;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private infoCenterPresenter presenter;
    private alumniAdapter adapter;
    private TextView title;
    private LinearLayout titleBar;
    private MyLinearLayoutManager linearLayoutManager;
    /**
     * Next page to request, starting at 1; load more raises it before the request, and refresh or
     * refreshInfo reset it to 1. setMynamic and noData read it when the response arrives to decide
     * between replacing and appending.
     */
    private int page = 1;
    private int pageSize = 20;
    private String userId;
    private String type;
    private alumniPresenter alumniPresenter;
    private infoBean userInfo;
    /**
     * Large avatar url built in setUserInfo; it stays empty until the profile info arrives, so a
     * preview opened before then gets an empty uri.
     */
    private String largeUrl = "";
    /**
     * Posts shown below the header in row order, so adapter position p maps to index p-1; the
     * whole list is rewritten to the "changeList" cache after each page.
     */
    private List<alumniInfoBean> dateList = new ArrayList<>();
    /**
     * Posts removed through delete(), kept free of duplicate SPEAK_IDs and cached as "deleteList".
     */
    private List<alumniInfoBean> deleteList = new ArrayList<>();
    private LinearLayout line;
    /**
     * First visible adapter position from the last scroll callback; 0 means the header row is at
     * the top.
     */
    int pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_center);
        // Registered before any request starts and unregistered in onDestroy, so the @Subscribe
        // methods below get events only while the activity exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        presenter = new infoCenterPresenter(this, this);
        alumniPresenter = new alumniPresenter(this, this);
        initView();
    }

    private void initView() {
        // userId is the profile being shown; type is only passed back in the ACacheEvent from
        // finish().
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        // Both requests are enqueued before the views are bound; Retrofit delivers their callbacks
        // asynchronously after onCreate returns, by which time refresh, adapter and title exist.
        presenter.initAlumniDate(userId, page, pageSize);
        presenter.getInfo(userId);
        titleBar = (LinearLayout) findViewById(R.id.titleBar);
        titleLeft = (ImageView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new alumniAdapter("infoCenterActivity", getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        title = (TextView) findViewById(R.id.title);
        line = (LinearLayout) findViewById(R.id.line);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page moves ahead before the response arrives, so setMynamic sees a value above 1
                // and appends.
                page++;
                presenter.initAlumniDate(userId, page, pageSize);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load more is switched back on because noData() turns it off once a later page
                // comes back empty.
                refresh.setEnableLoadMore(true);
                page = 1;
                presenter.initAlumniDate(userId, page, pageSize);
            }
        });
        scrollLisenter();
    }

    private void scrollLisenter() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is the header, which already shows the user, so the nickname title
                // and its divider appear only once the header scrolls out.
                if (pastVisiblesItems == 0) {
                    title.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, the adapter's
                // scrolling flag is cleared first and each row from first to last visible is then
                // rebound with the "picture" payload; any other state sets the flag.
                if (newState == 0) {
                    adapter.setScrolling(false);
                    int start = mLayoutManager.findFirstVisibleItemPosition();
                    int end = mLayoutManager.findLastVisibleItemPosition();
                    for (int i = start; i <= end; i++) {
                        adapter.notifyItemChanged(i, "picture");
                    }
                } else {
                    adapter.setScrolling(true);
                }
            }
        });

        adapter.setAdapterLisenter(new alumniAdapter.onAdapterLisenter() {
            @Override
            public void headIntent(String userId) {

            }

            @Override
            public void setUserInfo() {
                // Viewing your own profile opens the edit screen prefilled with the loaded info,
                // and nothing happens if that info has not arrived yet; another user's profile
                // opens the large avatar preview with no transition animation.
                if (LoginUtils.getUserId(infoCenterActivity.this).equals(userId)) {
                    Intent intent = new Intent(infoCenterActivity.this, setUserInfoActivty.class);
                    if (infoCenterActivity.this.userInfo != null) {
                        intent.putExtra("nickName", infoCenterActivity.this.userInfo.getNickName());
                        intent.putExtra("sign", infoCenterActivity.this.userInfo.getSignature());
                        intent.putExtra("headPortrait", infoCenterActivity.this.userInfo.getIcon());
                        infoCenterActivity.this.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(infoCenterActivity.this, SingleImagePreviewActivity.class);
                    intent.putExtra("image_uri", largeUrl);
                    infoCenterActivity.this.startActivity(intent);
                    infoCenterActivity.this.overridePendingTransition(0, 0);
                }
            }

            @Override
            public void zan(String zan, String speakID, String speakUserId, int position) {
                // The row's current state string picks the call: "S-01" cancels and passes "S-02"
                // as the new state, while anything else likes and passes "S-01". The result comes
                // back through Zan().
                if ("S-01".equals(zan)) {
                    alumniPresenter.cancelZan(speakID, speakUserId, LoginUtils.getUserId(infoCenterActivity.this), "P-01", "S-02", position);
                } else {
                    alumniPresenter.zan(speakID, speakUserId, LoginUtils.getUserId(infoCenterActivity.this), "P-01", "S-01", position);
                }
            }

            @Override
            public void openEditText(String speakId, int position) {
                showKeyboardDiaLog(position, speakId);
            }

            @Override
            public void deleteDynamic(String sepakId, int position) {
                // The outcome returns through delete(position).
                alumniPresenter.deleteDynamic(sepakId, position, infoCenterActivity.this);
            }

            @Override
            public void intentDetils(String speakId, int position, String from) {
                Intent intent = new Intent(infoCenterActivity.this, commentDetailsActivity.class);
                intent.putExtra("speakId", speakId);
                intent.putExtra("position", position);
                intent.putExtra("from", from);
                infoCenterActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                // Goes through the overridden finish(), which writes the cache before closing.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initDate(List<alumniInfoBean> date) {

    }

    @Override
    public void saveDate(initAlumniBean bean, boolean flag) {
    }

    @Override
    public void initAlumniInfo(boolean flag) {

    }

    @Override
    public void noInit() {

    }

    @Override
    public void getLabel(List<labelBean> date) {

    }

    @Override
    public void Zan(boolean flag, zanBean bean, int position) {
        // The row at that adapter position is patched in place rather than reloaded.
        if (flag) {
            adapter.setIsZan(position, "S-01", 0);
        } else {
            adapter.setIsZan(position, "S-02", 1);
        }
    }

    @Override
    public void reply(saveCommentBean bean, String content, int position) {
        // Hands the row the COMMENT_ID returned by the server and the typed text, with empty
        // strings for the other two arguments.
        adapter.newCommentId(position, bean.getCOMMENT_ID(), "", "", content);
    }

    @Override
    public void delete(int position) {
        // The row leaves the adapter first, then the post moves from dateList into deleteList, so
        // dateList stays in step with the rows.
        adapter.deleteDynamic(position);
        // adapter position 0 is the user info header, so the list index is shifted by one
        if (dateList.get(position - 1) != null) {
            alumniInfoBean bean = dateList.remove(position - 1);
            // A post whose SPEAK_ID is already in deleteList returns early, so neither the list
            // nor its "deleteList" cache is rewritten.
            for (alumniInfoBean bean2 : deleteList) {
                if (bean.getSPEAK_ID().equals(bean2.getSPEAK_ID())) {
                    return;
                }
            }
            deleteList.add(bean);
            ACache.get(this).put("deleteList", new Gson().toJson(deleteList));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " + adapter.getItemCount());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e(TAG, "onRestart: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    public void setMynamic(MyDynamicBean bean) {
        // Page 1 replaces dateList and the adapter rows and passes MAX_INDEX to setDynamic; later
        // pages append. Either way the whole dateList is rewritten to "changeList", so after two
        // pages of 20 it holds 40 posts.
        if (page == 1) {
            dateList.clear();
            dateList.addAll(bean.getDATA_LIST());
            ACache.get(this).put("changeList", new Gson().toJson(dateList));
            refresh.finishRefresh();
            adapter.setDate(bean.getDATA_LIST());
            adapter.setDynamic(bean.getMAX_INDEX());
        } else {
            dateList.addAll(bean.getDATA_LIST());
            ACache.get(this).put("changeList", new Gson().toJson(dateList));
            refresh.finishLoadMore();
            adapter.addDate(bean.getDATA_LIST());
        }
    }

    @Override
    public void showToast(String text) {
        Utils.showShortToast(this, text);
    }

    @Override
    public void noData() {
        // An empty first page shows the adapter's empty state. An empty later page ends paging by
        // disabling load more until a refresh or refreshInfo turns it back on.
        if (page == 1) {
            refresh.finishRefresh();
            adapter.setNoDate();
        } else {
            refresh.finishLoadMore();
            refresh.setEnableLoadMore(false);
        }
    }

    @Override
    public void setUserInfo(infoBean bean) {
        // Stored so the edit screen can be prefilled; for example, an icon url ending in "abc1"
        // gives a large url ending in "abc0".
        userInfo = bean;
        adapter.addUserInfoView(bean.getIcon(), bean.getNickName(), bean.getSignature(), bean.getOrganizationName());
        title.setText(bean.getNickName());
        // replace the last character of the icon url with "0" to get the large image
        largeUrl = bean.getIcon().substring(0, bean.getIcon().length() - 1) + "0";
    }

    private void showKeyboardDiaLog(int position, String speakId) {
        EditTextDiaLog diaLog = new EditTextDiaLog();
        diaLog.setOnClickLisenter(new EditTextDiaLog.OnClickLisenter() {
            @Override
            public void sendMessage(String text) {
                // Empty text only shows a toast; otherwise the reply result returns through
                // reply().
                if (TextUtils.isEmpty(text)) {
                    showToast("评论不能为空！");
                    return;
                }
                alumniPresenter.repiyDynamic(position, speakId, LoginUtils.getUserId(infoCenterActivity.this), text);
            }

            @Override
            public void hight(ChatBottomViewPop bottomView) {
                // After 1000 ms, the list scrolls so the commented row ends 20dp above the input
                // bar. Example: bar top y=1200, title bar 150, status bar 60, row 400, 20dp=60
                // gives an offset of 530 px. A row no longer laid out by then is left as it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int location[] = new int[2];
                        bottomView.getLocationOnScreen(location);
                        int statusBarHeight = 0;
                        // The status bar height is looked up by resource name; without such a
                        // resource the id is 0 and the height stays 0.
                        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                        View row = recyclerView.getLayoutManager().findViewByPosition(position);
                        if (row == null) {
                            return;
                        }
                        int hight = row.getHeight();
                        int splace = location[1] - titleBar.getHeight() - statusBarHeight - hight - dp2px(20);
                        linearLayoutManager.scrollToPositionWithOffset(position, splace);
                    }
                }, 1000);
            }
        });
        diaLog.show(getSupportFragmentManager(), "log");
    }

    /**
     * Rounds to the nearest pixel: 20dp at density 2.625 is 52.5, plus 0.5 gives 53.
     */
    private int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void refreshInfo(refreshInfoEvent event) {
        presenter.getInfo(userId);
        refresh.setEnableLoadMore(true);
        page = 1;
        presenter.initAlumniDate(userId, page, pageSize);
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void isZan(commentIsZan bean) {
        if (bean.isZan()) {
            adapter.setIsZan(bean.getPosition(), "S-01", bean.getZanNum());
        } else {
            adapter.setIsZan(bean.getPosition(), "S-02", bean.getZanNum());
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void deleteDybnamic(deleteDynamicEvent bean) {
        // The row and its post in dateList go; unlike delete(), nothing is added to deleteList or
        // cached.
        adapter.deleteDynamic(bean.getPosition());
        dateList.remove(bean.getPosition() - 1);
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void refreshPosition(deleteCommentEvent event) {
        // Updates the single row at the event's position instead of reloading the list.
        adapter.setPostionItem(event.getPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Pairs with the register call in onCreate; without it the bus would keep delivering to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // The first entry of the adapter's list is dropped before caching, the same one-place
        // header shift that delete() applies. The ACacheEvent then carries the caller's type to
        // subscribers after "changeList" is written.
        List<alumniInfoBean> list = adapter.getDate();
        list.remove(0);
        ACache.get(this).put("changeList", new Gson().toJson(list));
        EventBus.getDefault().post(new ACacheEvent(type));
        super.finish();
    }
}

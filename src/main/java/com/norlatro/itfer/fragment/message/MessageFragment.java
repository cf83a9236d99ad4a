/*
 * Shows the logged-in user's recent one-to-one and group conversations as a swipeable list, with
 * swipe actions to pin or delete a row and a drop-down menu to scan a QR code, start a group chat
 * or add a friend. loadDatas is the central refresh path. It runs on create, on every resume, on
 * pull-to-refresh, on the ACTION_MSG_UI_UPDATE broadcast, on the 1001 EventBus event and after a
 * pin change. Each run reads rows from FriendDao, filters them into mFriendList and refills the
 * shared static lists Contents.PERSON_CHAT and Contents.TRIBE_CHAT. XMPP auth callbacks and
 * MessageXmppState events only change the adapter's header status text. On resume, location and
 * storage permissions are checked, and once all are granted an AMap location request writes one
 * fix into static Contents fields. initViews registers the receiver, auth listener and EventBus
 * subscription, and onDestroy removes all three, so the two calls must stay paired.
 */
package com.norlatro.itfer.fragment.message;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.R;
import com.norlatro.itfer.adapter.MessageEventMianUIshua;
import com.norlatro.itfer.bean.Friend;
import com.norlatro.itfer.bean.message.MucRoom;
import com.norlatro.itfer.broadcast.CardcastUiUpdateUtil;
import com.norlatro.itfer.broadcast.MsgBroadcast;
import com.norlatro.itfer.contact.choose_contact.stu_choose.ChooseContactActivity;
import com.norlatro.itfer.contact.choose_contact.worker_choose.WorkerChooseContactActivity;
import com.norlatro.itfer.contact.contact_details.byuserid.MessageInBlack;
import com.norlatro.itfer.contact.tribe_details.NoPushBean;
import com.norlatro.itfer.db.dao.ChatMessageDao;
import com.norlatro.itfer.db.dao.FriendDao;
import com.norlatro.itfer.helper.DialogHelper;
import com.norlatro.itfer.location.LoadlongAndLang;
import com.norlatro.itfer.search.stu.SearchActivity;
import com.norlatro.itfer.service.WebViewTest;
import com.norlatro.itfer.subscribe.Bean.DetailsSetBean;
import com.norlatro.itfer.subscribe.Details.DetailsPresenter;
import com.norlatro.itfer.subscribe.Details.DetailsView;
import com.norlatro.itfer.ui.MainActivity;
import com.norlatro.itfer.ui.base.EasyFragment;
import com.norlatro.itfer.ui.message.ChatActivity;
import com.norlatro.itfer.ui.message.MucChatActivity;
import com.norlatro.itfer.ui.message.NewFriendActivity;
import com.norlatro.itfer.ui.nearby.UserSearchActivity;
import com.norlatro.itfer.util.Contents;
import com.norlatro.itfer.util.HttpUtil;
import com.norlatro.itfer.util.JsonUtils;
import com.norlatro.itfer.util.LoginUtils;
import com.norlatro.itfer.util.PreferenceUtils;
import com.norlatro.itfer.util.TimeUtils;
import com.norlatro.itfer.util.ToastUtil;
import com.norlatro.itfer.util.Utils;
import com.norlatro.itfer.volley.ArrayResult;
import com.norlatro.itfer.volley.ObjectResult;
import com.norlatro.itfer.volley.Result;
import com.norlatro.itfer.volley.StringJsonArrayRequest;
import com.norlatro.itfer.volley.StringJsonObjectRequest;
import com.norlatro.itfer.xmpp.ListenerManager;
import com.norlatro.itfer.xmpp.MessageXmppState;
import com.norlatro.itfer.xmpp.XmppConnectionManager;
import com.norlatro.itfer.xmpp.listener.AuthStateListener;
import com.norlatro.itfer.zxing.android.CaptureActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Desc   ${消息聊天界面}
 */

public class MessageFragment extends EasyFragment implements AuthStateListener, ActivityCompat.OnRequestPermissionsResultCallback,
        AMapLocationListener, MessageInterface ,DetailsView  {
    private TextView state;
    /**
     * Request code for the batch of needPermissions sent by checkPermissions;
     * onRequestPermissionsResult uses it to tell that result apart from the camera request.
     */
    private static final int PERMISSON_REQUESTCODE =0;
    /**
     * Request code for the single CAMERA request in onCall; its grant opens the scanner from
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private static final String TAG = "MessageFragment";
    /**
     * The rows currently shown. loadDatas and setData replace this reference rather than only
     * clearing it, so the adapter only sees a new list when adapter.setData is called again.
     */
    private List<Friend> mFriendList = new ArrayList<Friend>();
    /**
     * Holds the rows for the RecyclerView; its HEAD and NORMAL view types decide which swipe menu
     * a row gets, and its header shows the connection state.
     */
    private messageAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Sends a pin or unpin to the server for rows whose userType is 2; its results come back
     * through the DetailsView callbacks near the end of the class.
     */
    private DetailsPresenter detailsPresenter;

    private String mLoginUserName; // 登录用户的姓名

    private String mLoginUserId;
    private LinearLayout searchPesonal,line;
    private SwipeMenuRecyclerView recyclerView;
    private TextView title;
    private ImageView more_choose;
    private LinearLayout noDataLinear;
    private SmartRefreshLayout refreshLayout;

    /**
     * Builds the right-hand swipe menu per view type. Menu position 0 is pin or unpin and position
     * 1 is delete, and mMenuItemClickListener relies on that order.
     */
    private SwipeMenuCreator swipeMenuCreator=new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The header row gets no swipe menu at all, so it can never reach the click listener.
            if(viewType==messageAdapter.HEAD ){
                return;
            }

            // The first label depends only on the view type: NORMAL rows are offered "置顶" (pin)
            // and every other non-header type is offered "取消置顶" (unpin), without looking at the
            // Friend's top time.
            if(viewType==messageAdapter.NORMAL ){
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(getResources().getColor(R.color.messageItem2))
                        .setText("置顶")
                        .setTextColor(Color.WHITE)
                        .setTextSize(12)
                        .setWidth(200)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }else{
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackgroundColor(getResources().getColor(R.color.messageItem2))
                        .setText("取消置顶")
                        .setTextColor(Color.WHITE)
                        .setTextSize(12)
                        .setWidth(200)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }


            // Delete is added after the pin item, which makes it position 1 for every non-header
            // row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(getResources().getColor(R.color.messageItem))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(12)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
             swipeRightMenu.addMenuItem(deleteItem);

        }
    };
    /**
     * Handles a tap on a swipe menu item. Position 0 toggles the pin using the Friend's topTime,
     * where zero means not pinned. Any other position deletes the conversation locally and lowers
     * the global unread badge.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener=new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu before the row can be reordered by loadDatas or removed by
            // deleteMessage.
            menuBridge.closeMenu();
            Log.e("cc", "onItemClick: "+menuBridge.getAdapterPosition()) ;
            Log.e("cc", "onItemClick: "+menuBridge.getPosition());

            // The Friend is read before deleteMessage removes the row, so it is still available
            // for the database calls that follow.
            Friend friend=adapter.getFriendItem(menuBridge.getAdapterPosition());
            if(menuBridge.getPosition()==0){
                if(friend.getTopTime()==0){
                    // Pinning stores the conversation's timeSend as its top time; a later press
                    // sees a non-zero topTime and takes the unpin branch.
                    FriendDao.getInstance().updateTopFriend(friend.getUserId(),friend.getTimeSend());

                    Log.e(TAG, "onClick: getUserType "+friend.getUserType());
                    // Only userType 2 conversations also report the pin to the server, with "1" to
                    // pin and "0" to unpin; other rows are pinned locally only.
                    if(friend.getUserType()==2){
                        detailsPresenter.isTop(friend.getUserId(),"chat","1",LoginUtils.getToken(getContext()));
                    }
                    // Relabels the open menu item so it matches the new state until the menu is
                    // rebuilt for the row's new view type.
                    menuBridge.setText("取消置顶");
                }else {

                    FriendDao.getInstance().resetTopFriend(friend.getUserId());
                    if(friend.getUserType()==2){
                        detailsPresenter.isTop(friend.getUserId(),"chat","0",LoginUtils.getToken(getContext()));
                    }
                    menuBridge.setText("置顶");
                }
                // Reloads from the database so the pinned or unpinned row moves to its new place.
                loadDatas();


            }else {

                // The login user's id is the owner key that both DAOs use to find this
                // conversation.
                String conten =  MyApplication.getInstance().mLoginUser.getUserId();
                adapter.deleteMessage(menuBridge.getAdapterPosition());
                // For one-to-one rows (roomFlag 0) the stored messages are deleted as well as the
                // row's summary. For groups only the summary is reset, and the group's message
                // table is left in place.
                if (friend.getRoomFlag() == 0) {
                    FriendDao.getInstance().resetFriendMessage(conten, friend.getUserId());
                    ChatMessageDao.getInstance().deleteMessageTable(conten,friend.getUserId());

                } else {
                    FriendDao.getInstance().resetFriendMessage(conten, friend.getUserId());
                }
                // Tells other screens to subtract this row's unread count from the total badge;
                // nothing is sent when there were no unread messages.
                if(friend.getUnReadNum()>0){
                    MsgBroadcast.broadcastMsgNumUpdate(getActivity(), false,friend.getUnReadNum());
                }

                // Shows the empty placeholder when mFriendList is empty after the delete;
                // otherwise keeps the list visible.
                if(mFriendList.size()==0){
                    noDataLinear.setVisibility(View.VISIBLE);
                }else {
                    noDataLinear.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * When true, row clicks also pass the row's timeSend as "jilu_id" and "isserch"=true to the
     * chat screen. loadDatas and setData reset it to false.
     */
    private boolean search;
    /**
     * Location options created in initLocation, set to high accuracy there.
     */
    private AMapLocationClientOption locationClientOption = null;
    //需要申请的权限(地图)
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Created anew by each initLocation call and stopped in onLocationChanged after the first
     * successful fix.
     */
    private AMapLocationClient locationClient;
    /**
     * Becomes false once the user denies any permission in the batch, so later resumes stop
     * asking. While it stays true, each resume checks again and calls initLocation again if
     * everything is already granted.
     */
    private boolean isNeedCheck =true;
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_message;
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        detailsPresenter=new DetailsPresenter(getActivity(),this);
        more_choose = (ImageView) findViewById(R.id.more_choose);
        state = (TextView) findViewById(R.id.state);
        title = (TextView) findViewById(R.id.title);
        // The title and divider start hidden; the scroll listener in initViews shows them once the
        // list has moved far enough.
        title.setVisibility(View.INVISIBLE);
        line = (LinearLayout) findViewById(R.id.line);
        line.setVisibility(View.INVISIBLE);
        searchPesonal = (LinearLayout) findViewById(R.id.searchPesonal);
        noDataLinear = (LinearLayout) findViewById(R.id.ll_have_no_data);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        //设置垂直布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        adapter = new messageAdapter();
        setSideslipMenu();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used, and each refresh calls loadDatas.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDatas();

            }
        });
        initViews();
        loadDatas();

    }
    //侧滑
    private void setSideslipMenu() {
        // The swipe creator and item listener are set on the RecyclerView before the adapter is
        // attached in the next call.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemOnClickLisenter(new messageAdapter.itemOnClickLisenter() {
            @Override
            public void onClick(Friend friend, int position) {
                Intent intent = new Intent();
                if (friend.getUserId().equals("10001")) {
                    intent.setClass(getActivity(), NewFriendActivity.class);
                } else {
                    if (friend.getRoomFlag() == 0) {
                        intent.setClass(getActivity(), ChatActivity.class);
                        intent.putExtra("friend", friend);
                        intent.putExtra("from", "message");
                        intent.putExtra("position", position);
                    } else {
                        intent.setClass(getActivity(), MucChatActivity.class);
                        intent.putExtra("userId", friend.getUserId());
                        intent.putExtra("nickName", friend.getNickName());
                        intent.putExtra("position", position);
                    }
                }
                if (search) {
                    intent.putExtra("jilu_id", friend.getTimeSend());
                    intent.putExtra("isserch", true);
                }
                startActivity(intent);
                // Rebinds only this row, with payload "0", instead of reloading the whole list.
                adapter.notifyItemChanged(position, "0");
                friend.setUnReadNum(0);
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException here.
                MainActivity mainActivity = (MainActivity) getActivity();
                FriendDao.getInstance().markUserMessageRead(mLoginUserId, friend.getUserId());
                mainActivity.updateNumData();
            }
            @Override
            public void moreChoose(View view) {
                // Dims the host window to 70% while the popup is open; the popup's dismiss
                // listener restores full opacity.
                BackgroudAlpha(0.7f);
                popupWindow.showAsDropDown(view, 0, 0);

            }
        });


    }
    private void initViews() {
        // Both views are routed to onClick through appendClick, so onClick must handle their ids.
        appendClick(more_choose);
        appendClick(searchPesonal);
        // mLoginUser must already be set on MyApplication when this fragment builds its views,
        // because both ids are read here.
        mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        mLoginUserName = MyApplication.getInstance().mLoginUser.getNickName();
        //设置xmpp状态改变监听
        ListenerManager.getInstance().addAuthStateChangeListener(this);
        getActivity().registerReceiver(mUpdateReceiver, new IntentFilter(MsgBroadcast.ACTION_MSG_UI_UPDATE));
        EventBus.getDefault().register(this);
        // The popup is built once and reused by both the more_choose button and the adapter's
        // moreChoose callback.
        showPopWindow();
        //动态设置标题
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取可视的第一个view
                int topPosition = layoutManager.findFirstVisibleItemPosition();
                View topView = layoutManager.findViewByPosition(topPosition);
                //获取与该view的顶部的偏移量
                int lastOffset = topView.getHeight();
                int top = topView.getTop();
                if(topPosition*lastOffset-top>20){
                    if (adapter != null) {
                        // The visible title is "消息" followed by the adapter's current state text.
                        title.setText("消息" + adapter.getState());
                    }
                    title.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }else {
                    title.setVisibility(View.INVISIBLE);
                    line.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        loadDatas();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mUpdateReceiver);
        ListenerManager.getInstance().removeAuthStateChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Same read-marking as a row tap, but reloads the whole list from the database instead of
     * rebinding one row.
     */
    private void clearMessageNum(Friend friend) {
        friend.setUnReadNum(0);
        loadDatas();

        MainActivity mainActivity = (MainActivity) getActivity();
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, friend.getUserId());
        mainActivity.updateNumData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_choose:
                BackgroudAlpha(0.7f);
                popupWindow.showAsDropDown(v, 0, 0);
                break;
            case R.id.searchPesonal://搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("whereFrom","person");
                getActivity().startActivity(intent);
                break;
        }
    }
    //扫一扫
    public void onCall() {

        if(Build.VERSION.SDK_INT>=23) {//6。0以上版本要主动申请权限
            int checkCallPhonePermission= ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA);
            if(checkCallPhonePermission!= PackageManager.PERMISSION_GRANTED){//先弹权限框
                // The request is made on the host activity, so this fragment's
                // onRequestPermissionsResult sees the result only if the activity passes it on.
                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);
                return;
            }else{//可以使用相机
                Contents.JS_OPEN = false;
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 888);
            }
        }else{//6。0以下可以直接使用
            Contents.JS_OPEN = false;
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, 888);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMISSON_REQUESTCODE){
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }else {
                initLocation();
            }
        }
        if(requestCode==MY_PERMISSIONS_REQUEST_CAMERA){//权限回调
            // An empty grantResults array, as from a cancelled request, counts as denied here and
            // shows the toast.
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){//可以调用相机了
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 888);
            }else{
                Utils.showShortToast(getActivity().getApplicationContext(), "暂不能使用聊天功能");
            }
        }
    }
    /**
     * Builds the drop-down menu with three entries, each of which dismisses the popup after
     * acting. The transparent background, focus and outside touch let a tap outside close it, and
     * the dismiss listener then undoes the 0.7 dim.
     */
    private void showPopWindow() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.show_popwindow, null);
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(root);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BackgroudAlpha(1f);
            }
        });
        root.findViewById(R.id.tv_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCall();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        root.findViewById(R.id.tv_start_tribe_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contents.CreatGroupChat(1) is called before either contact picker opens. A user
                // whose LoginUtils identity is 1 gets ChooseContactActivity, and every other
                // identity gets WorkerChooseContactActivity; both get type 1 and the
                // "CreateTribeActivity" marker.
                Contents.CreatGroupChat(1);
                if (LoginUtils.getIdentitat(getActivity()) == 1) {
                    Intent intent = new Intent(getActivity(), ChooseContactActivity.class);
                    intent.putExtra("activity", "CreateTribeActivity");
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WorkerChooseContactActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("activity", "CreateTribeActivity");
                    startActivity(intent);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        root.findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserSearchActivity.class);
                startActivity(intent);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
    }
    /**
     * Sets the alpha of the whole host window: 0.7 dims the screen behind the popup and 1 restores
     * it.
     */
    private void BackgroudAlpha(float bgAlpha) {
        WindowManager.LayoutParams l = getActivity().getWindow().getAttributes();
        l.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(l);
    }
    //去重算法
    public void removeDuplicate(List<Friend> list){
        if(list!=null){
            for (int i=0;i<list.size()-1;i++){
                for (int j = list.size()-1;j>i;j--){
                    if (list.get(j).getUserId().equals(list.get(i).getUserId())){
                        list.remove(j);
                    }
                }
            }
        }
    }
    /**
     * 加载聊天信息
     */
    public void loadDatas() {
        try {
            if (mFriendList != null) {
                mFriendList.clear();
            }
            // The shared static lists are emptied so they hold only rows from this load.
            Contents.PERSON_CHAT.clear();
            Contents.TRIBE_CHAT.clear();
            search =false;
            mFriendList = FriendDao.getInstance().getNearlyFriendMsg(mLoginUserId);
            removeDuplicate(mFriendList);
                boolean flag=false;
                if (mFriendList != null && mFriendList.size() > 0) {
                    // Walks from the end so that remove(i) never shifts a row that has not been
                    // visited yet.
                    for (int i = mFriendList.size() - 1; i >=0; i--) {
                        // The "10001" row is kept only when it has content. continue skips every
                        // other rule for it, so it never goes into TRIBE_CHAT.
                        if (mFriendList.get(i).getUserId().equals("10001")) {//验证消息
                            if(TextUtils.isEmpty(mFriendList.get(i).getContent())){
                                mFriendList.remove(i);
                            }
                            continue;
                        }
                        if (mFriendList.get(i).getRoomFlag() == 0) {
                            // One-to-one rows are dropped when status is -1, or when status is 0
                            // and the content is empty or equals the fixed greeting text.
                            // Otherwise a row with content is kept and gets a timeSend if it had
                            // none. A row with empty content is kept only when its status is 2.
                            if (mFriendList.get(i).getStatus() == -1) {
                                mFriendList.remove(i);
                            }else if(mFriendList.get(i).getStatus()==0 && (mFriendList.get(i).getContent().length() == 0 || mFriendList.get(i).getContent().equals("你们已成为好友，开始聊天吧"))) {
                                mFriendList.remove(i);
                            }else {
                                if(mFriendList.get(i).getContent().length()!=0&&!mFriendList.get(i).getContent().equals("")){
                                    if(mFriendList.get(i).getTimeSend()==0){
                                        mFriendList.get(i).setTimeSend(TimeUtils.sk_time_current_time());
                                        // The stamped time is saved so the next query returns it.
                                        // flag then triggers the second pass, which reads the rows
                                        // again with their new times.
                                        FriendDao.getInstance().createOrUpdateFriend(mFriendList.get(i));
                                        flag=true;
                                    }
                                }else {
                                    if(mFriendList.get(i).getStatus()!=2){
                                        mFriendList.remove(i);
                                    }

                                }
                            }
                        } else {
                            // Group rows are added to TRIBE_CHAT before the empty-content check,
                            // so TRIBE_CHAT can hold groups that are then removed from the visible
                            // list.
                            Contents.TRIBE_CHAT.add(mFriendList.get(i));
                            if(mFriendList.get(i).getTimeSend()==0){
                                mFriendList.get(i).setTimeSend(TimeUtils.sk_time_current_time());
                                FriendDao.getInstance().createOrUpdateFriend(mFriendList.get(i));
                                flag=true;
                            }
                            if(TextUtils.isEmpty(mFriendList.get(i).getContent())){
                                mFriendList.remove(i);
                            }
                        }
                    }
                    // PERSON_CHAT receives every row that survived, including group rows and the
                    // "10001" row.
                    Contents.PERSON_CHAT.addAll(mFriendList);
                }else {
                    noDataLinear.setVisibility(View.VISIBLE);
                }
                // The second pass runs only after some timeSend was stamped. It applies a
                // different rule from the first pass. It does not call removeDuplicate, and it
                // keeps the "10001" row whatever its content. It also keeps every status-2 row and
                // drops other one-to-one rows only when their content is empty, without the
                // status-0 greeting check.
                if (flag){
                    mFriendList.clear();
                    Contents.PERSON_CHAT.clear();
                    Contents.TRIBE_CHAT.clear();
                    search =false;
                    mFriendList = FriendDao.getInstance().getNearlyFriendMsg(mLoginUserId);
                    for (int i = mFriendList.size()-1; i >=0; i--) {
                        if (!mFriendList.get(i).getUserId().equals("10001")) {//验证消息
                            if (mFriendList.get(i).getRoomFlag() == 0) {
                                if (mFriendList.get(i).getStatus() == -1) {
                                    mFriendList.remove(i);
                                } else if (mFriendList.get(i).getStatus() == 2) {
                                } else {
                                    if (mFriendList.get(i).getContent().length() == 0 || mFriendList.get(i).getContent().equals("")) {
                                        mFriendList.remove(i);
                                    }
                                }
                            } else {
                                Contents.TRIBE_CHAT.add(mFriendList.get(i));
                                if (TextUtils.isEmpty(mFriendList.get(i).getContent())) {
                                    mFriendList.remove(i);
                                }
                            }

                        }
                    }
                    Contents.PERSON_CHAT.addAll(mFriendList);

                }
        } catch (Exception e) {
            Log.e("MessageFragment", "loadDatas: "+e.getMessage() );
        } finally {
            // Runs after both success and an exception, so the refresh spinner is stopped in every
            // case. A non-empty list is pushed with setData and the adapter is set again, which
            // rebinds every row.
            if (mFriendList == null || mFriendList.size() ==0) {
                noDataLinear.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            } else {
                noDataLinear.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(mFriendList);
                recyclerView.setAdapter(adapter);
                refreshLayout.finishRefresh();
            }
        }

    }
    @Override
    public void onAuthStateChange(int authState) {
        int mCurrtState = XmppConnectionManager.mCurrtState;
        Log.e("xuan", "onAuthStateChange: " + mCurrtState);
        if (adapter == null) {
            return;
        }
        if (mCurrtState == 0 || mCurrtState == 1) {
            adapter.setHeadstate(getString(R.string.Connection));
        } else if (mCurrtState == 2) {
            adapter.setHeadstate(getString(R.string.OnLine));
        } else {
            adapter.setHeadstate(getString(R.string.OffLine));
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Text containing "shiku" is parsed as JSON, and its "action" picks group or user; only
            // group is acted on. Other text opens in WebViewTest when HttpUtil sees a URL, or else
            // shows a toast.
            case 888://二维码返回
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getExtras().getString("result");
                    Log.e("zq", "二维码扫描结果：" + result);
                    if (result.contains("shiku")) {
                        // Any scan result containing "shiku" is parsed as a JSON object. For the
                        // "group" action, the value stored under the "shiku" key is used as the
                        // room id.
                        JSONObject jObject = JSON.parseObject(result);
                        //action   group  user
                        String isgroup = JsonUtils.fromAt(jObject, "action");
                        if (isgroup.equals("group")) {
                            getRoonInfo(JsonUtils.fromAt(jObject, "shiku"));
                        } else if (isgroup.equals("user")) {
                        }
                    } else {
                        if (HttpUtil.isURl(result)) {
                            //如果是Url则跳转到webview
                            Intent intent = new Intent(getActivity(), WebViewTest.class);
                            intent.putExtra("url", result);
                            intent.putExtra("isChat", false);
                            startActivity(intent);
                        } else {
                            //否则弹出提示，扫描到不能识别的二维码
                            ToastUtil.showToast(getActivity(),  "无法识别");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    private void getRoonInfo(String roomid) {
        // Captured as final so the response callback can pass it to joinRoom.
        final String loginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        // If a group conversation with this JID already exists locally, the chat opens directly
        // and no request is sent.
        Friend friend = FriendDao.getInstance().getMucFriendByJID(roomid);
        if (friend != null) {//本地存在该群会话，直接进入聊天界面
            interMucChat(friend.getUserId(), friend.getNickName());
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", roomid);

        StringJsonObjectRequest<MucRoom> request = new StringJsonObjectRequest<>(MyApplication.getInstance().getConfig().ROOM_GET, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showErrorData(getActivity());
            }

        }, new StringJsonObjectRequest.Listener<MucRoom>() {

            @Override
            public void onResponse(ObjectResult<MucRoom> result) {
                // Opens the join step only when the result parses as a success and has room data;
                // every other outcome, including a network error, shows the generic error toast.
                boolean success = Result.defaultParser(getActivity(), result, true);
                if (success) {
                    if (result.getData() != null) {
                        MucRoom mucRoom = result.getData();
                        joinRoom(mucRoom, loginUserId);
                        return;
                    }
                }
                ToastUtil.showErrorData(getActivity());

            }

        }, MucRoom.class, params);
        addDefaultRequest(request);
    }
    /**
     * Joins the room as type "1" when the room's userId equals the login user, otherwise as type
     * "2". A progress dialog covers the request and is dismissed on both success and error. On
     * success, a group Friend keyed by the room JID is saved, so a later scan of the same room
     * finds it in getRoonInfo without a network call.
     */
    private void joinRoom(final MucRoom room, final String loginUserId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", room.getId());
        if (TextUtils.equals(room.getUserId(), loginUserId)) {
            params.put("type", "1");
        } else {
            params.put("type", "2");
        }
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());

        StringJsonArrayRequest<Void> request = new StringJsonArrayRequest<>(mConfig.ROOM_JOIN, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ToastUtil.showErrorNet(getActivity());
                DialogHelper.dismissProgressDialog();
            }

        }, new StringJsonArrayRequest.Listener<Void>() {
            @Override
            public void onResponse(ArrayResult<Void> result) {
                boolean success = Result.defaultParser(getActivity(), result, true);
                if (success) {
                    // When the room's showRead is 1, a per-room preference "SHOW_READ" plus the
                    // JID is set to true.
                    if (room.getShowRead() == 1) {
                        Log.e("xuan", "allromm true onClick: " + room.getJid());
                        PreferenceUtils.putBoolean(getActivity(), "SHOW_READ" + room.getJid(), true);
                    }
                    Friend friend = new Friend();
                    friend.setOwnerId(loginUserId);
                    friend.setUserId(room.getJid());
                    friend.setNickName(room.getName());
                    friend.setDescription(room.getDesc());
                    friend.setRoomFlag(1);
                    friend.setRoomId(room.getId());
                    friend.setRoomCreateUserId(room.getUserId());
                    // The new group row gets status 2 and the current time, so it does not need a
                    // timeSend stamp on the next loadDatas.
                    friend.setTimeSend(TimeUtils.sk_time_current_time());
                    friend.setStatus(2);
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    interMucChat(room.getJid(), room.getName());
                }
                DialogHelper.dismissProgressDialog();
            }

        }, Void.class, params);

        addDefaultRequest(request);
    }
    /**
     * Opens the group chat with isGroupChat set to true, then broadcasts
     * CardcastUiUpdateUtil.ACTION_UPDATE_UI so other screens listening for that action can
     * refresh.
     */
    private void interMucChat(String roomJid, String roomName) {
        Intent intent = new Intent(getActivity(), MucChatActivity.class);
        intent.putExtra("userId", roomJid);
        intent.putExtra("nickName", roomName);
        intent.putExtra("isGroupChat", true);
        startActivity(intent);

        intent = new Intent();
        intent.setAction(CardcastUiUpdateUtil.ACTION_UPDATE_UI);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Pushes the current mFriendList to the adapter without reading the database again.
     */
    private void updataListView() {
        adapter.setData(mFriendList);
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            try {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getAccuracy();//获取精度信息
                    amapLocation.getLatitude();
                    amapLocation.getLongitude();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    LoadlongAndLang loadlongAndLang = new LoadlongAndLang();
                    // Builds a LoadlongAndLang with geohash length 8 and the current user id, from
                    // the same coordinates that are saved below.
                    loadlongAndLang.setHashLength(8);//geohash长度
                    loadlongAndLang.setLat(amapLocation.getLatitude());//获取纬度
                    loadlongAndLang.setLng(amapLocation.getLongitude());//获取经度
                    loadlongAndLang.setUserId(LoginUtils.getUserId(getActivity()));
                    Contents.LANTITUDE=amapLocation.getLatitude();
                    Contents.LONGITUDE=amapLocation.getLongitude();
                    Contents.ADRESS=amapLocation.getAddress();
                    locationClient.stopLocation();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("MessageFragment", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());

                }
            } catch (Exception e) {
                Log.d("MessageFragment", "onLocationChanged: "+e.toString());
            }
        }
    }
    /**
     * 广播接收者
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MsgBroadcast.ACTION_MSG_UI_UPDATE)) {
                loadDatas();

            }

        }
    };
    @Override
    public void showToast(String msg) {
        Utils.showShortToast(getContext(),msg);
    }

    @Override
    public void setData(MessageListBean messageListBean) {
        if (mFriendList != null) {
            mFriendList.clear();
        }
        Contents.PERSON_CHAT.clear();
        Contents.TRIBE_CHAT.clear();
        search =false;
        mFriendList = FriendDao.getInstance().getNewFriend(mLoginUserId);
        Log.e("ASDASDZXXCZX","newFriend size: "+mFriendList.size());
        Log.e("ASDASDZXXCZX","messageListbean size: "+messageListBean.getData().size());
        // Each entry is inserted before the first existing row with an older timeSend. For
        // example, with times [500, 300], a Friend at 400 goes to index 1, giving [500, 400, 300].
        // A Friend older than every row, or any Friend when the list is empty, is not added to
        // mFriendList, though it is still added to PERSON_CHAT or TRIBE_CHAT.
        for (int i = 0; i < messageListBean.getData().size(); i++) {
            Friend friend=new Friend();
            if(messageListBean.getData().get(i).getType().equals("chat")){
                // An entry without messages or with empty content is skipped; the rest still count.
                if (messageListBean.getData().get(i).getMsg() == null || messageListBean.getData().get(i).getMsg().size() == 0
                        || messageListBean.getData().get(i).getMsg().get(0).getBody().getContent().length() == 0 || messageListBean.getData().get(i).getMsg().get(0).getBody().getContent().equals("")) {
                    continue;
                } else {
                    if (messageListBean.getData().get(i).getMsg() == null || messageListBean.getData().get(i).getMsg().size() == 0) {

                    } else {
                        // Compares this user's IM account with the string form of the first
                        // message's recipient to decide which side is the peer.
                        if(LoginUtils.getIM_ACCOUNT(getContext()).equals(String.valueOf(messageListBean.getData().get(i).getMsg().get(0).getTo()))){
                            friend.setUserId(String.valueOf(messageListBean.getData().get(i).getMsg().get(0).getFrom()));
                            Log.e("ASDASDZXXCZX","getFrom: "+friend.getUserId());
                        }else{
                            friend.setUserId(String.valueOf(messageListBean.getData().get(i).getMsg().get(0).getTo()));
                            Log.e("ASDASDZXXCZX","getTo: "+friend.getUserId());
                        }
                        friend.setTimeSend(messageListBean.getData().get(i).getMsg().get(0).getBody().getTimeSend());
                        friend.setType(messageListBean.getData().get(i).getMsg().get(0).getBody().getType());
                        friend.setContent(messageListBean.getData().get(i).getMsg().get(0).getBody().getContent());
                        friend.setRoomFlag(0);
                        friend.setNickName(messageListBean.getData().get(i).getRoomName());
                        friend.setRoomId("0");
                        friend.setRemarkName(messageListBean.getData().get(i).getRoomName());
                        int chatNum=0;
                        // Counts every message in the entry whose body isRead is false; the first
                        // message supplies only the summary fields.
                        for(int k=0;k<messageListBean.getData().get(i).getMsg().size();k++){
                            if(!messageListBean.getData().get(i).getMsg().get(k).getBody().isRead()){
                                chatNum++;
                            }
                        }
                        friend.setUnReadNum(chatNum);
                        friend.setTopTime(messageListBean.getData().get(i).getTopTypeTime());
                        Contents.PERSON_CHAT.add(friend);
                        for (int j = 0; j < mFriendList.size(); j++) {
                            if (friend.getTimeSend() > mFriendList.get(j).getTimeSend()) {
                                mFriendList.add(j, friend);
                                break;
                            }
                        }
                    }

                }
            }else{
                if (messageListBean.getData().get(i).getMsg() == null || messageListBean.getData().get(i).getMsg().size() == 0) {

                } else {
                    // For groups, the first message's sender serves as both userId and roomId.
                    friend.setUserId(String.valueOf(messageListBean.getData().get(i).getMsg().get(0).getFrom()));
                    friend.setTimeSend(messageListBean.getData().get(i).getMsg().get(0).getBody().getTimeSend());
                    friend.setType(messageListBean.getData().get(i).getMsg().get(0).getBody().getType());
                    friend.setContent(messageListBean.getData().get(i).getMsg().get(0).getBody().getContent());
                    friend.setRoomId(messageListBean.getData().get(i).getMsg().get(0).getFrom());
                    friend.setRoomFlag(1);
                    friend.setRemarkName(messageListBean.getData().get(i).getRoomName());
                    friend.setNickName(messageListBean.getData().get(i).getRoomName());
                    friend.setUnReadNum(0);
                    friend.setTopTime(messageListBean.getData().get(i).getTopTypeTime());
                    Contents.TRIBE_CHAT.add(friend);
                    for (int j = 0; j < mFriendList.size(); j++) {
                        if (friend.getTimeSend() > mFriendList.get(j).getTimeSend()) {
                            mFriendList.add(j, friend);
                            break;
                        }
                    }
                }
            }

        }
        Log.e("ASDASDZXXCZX","setData: "+mFriendList.size());
    }

    /**
     * The DetailsView callbacks, including isTop, do nothing here. The local pin state is written
     * before the server request, so a failed request leaves it unchanged.
     */
    @Override
    public void getSetUp(DetailsSetBean bean) {

    }

    @Override
    public void isSuccess(boolean isSuccess,String msg) {

    }

    @Override
    public void cancelDialog(boolean state) {

    }

    @Override
    public void cancelSubscribe(boolean state, String msg,int postion) {

    }

    @Override
    public void isTop(boolean state, String msg) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageInBlack message) {
        String mLoginUserId = MyApplication.getInstance().mLoginUser.getUserId();
        FriendDao.getInstance().resetFriendMessage(mLoginUserId, message.getMessage());
        ChatMessageDao.getInstance().deleteMessageTable(mLoginUserId,message.getMessage());
        int k = -1;
        for (int i = 0; i < mFriendList.size(); i++) {
            if (mFriendList.get(i).getUserId().equals(message.getMessage())) {
                k = i;
            }
        }
        if (k >= 0) {
            mFriendList.remove(k);
            updataListView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMianUIshua message) {
        if(message.getEvent()==1001){
            loadDatas();
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loadPositionDate(refrishDateEvent event){

    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageXmppState XmppState) {
        if (adapter == null) {
            return;
        }
        switch (XmppState.xmppstate) {
            case 0:
                adapter.setHeadstate(getString(R.string.Connection));//连接中
                break;
            case 1:
                adapter.setHeadstate(getString(R.string.OnLine));
                break;
            case 2:
                adapter.setHeadstate(getString(R.string.OffLine));//离线
                break;

        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setInterruption(MessageInterruptionEvent message) {
       setInerruption(message.getRoomId(),message.getSet(),message.getJid());
    }

    /**
     * 设置免打扰
     */
    private void setInerruption(String roomId, final String set, final String jid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", MyApplication.getInstance().mAccessToken);
        params.put("roomId", roomId);
        params.put("offlineNoPushMsg", set);//1：离线屏蔽消息
        StringJsonObjectRequest<NoPushBean> request = new StringJsonObjectRequest<>(mConfig.ROOM_NO_OFFLINE_PUSH,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getContext());
                    }

                }, new StringJsonObjectRequest.Listener<NoPushBean>() {
            @Override
            public void onResponse(ObjectResult<NoPushBean> result) {
                boolean parserResult = Result.defaultParser(getContext(), result, true);
                if (parserResult) {
                    if(result.getData()!=null)  {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, jid);
                        if(result.getData().getOfflineNoPushMsg()==1){
                            friend.setInterruption(1);
                            Log.e("ASJDJANCZXC", "onResponse: 屏蔽成功");
                        }else   if(result.getData().getOfflineNoPushMsg()==0){
                            friend.setInterruption(0);
                            Log.e("ASJDJANCZXC", "onResponse: 取消屏蔽成功");
                        }
                        FriendDao.getInstance().createOrUpdateFriend(friend);
                    }
                }
                DialogHelper.dismissProgressDialog();
            }
        }, NoPushBean.class, params);
        addDefaultRequest(request);

    }
    // 权限检查方法
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(),
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }else {
            initLocation();
        }
    }
    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }
    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);
        // 拒绝
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
        // 设置
        builder.setPositiveButton(R.string.setting,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }
    // 启动应用的设置
    private void startAppSettings() {
        // The "package:" URI names this app, so the settings screen opens on its own details page.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        startActivity(intent);
    }
    /**
     * 定位监听
     */

    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getActivity());
        // Each call creates a new client that reports to onLocationChanged; the fix it saves is
        // read from the static Contents fields by other code.
        locationClient.setLocationListener(this);
        locationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }
}

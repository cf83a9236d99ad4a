/*
 * Robolectric tests for the conversation list on the main screen. Each test seeds rows with
 * store(), builds MainActivity through start(), then drives clicks, broadcasts, refreshes and
 * EventBus posts. It checks the list, the unread badge, the started intents and the rows FriendDao
 * keeps. Rows written before start() show on the first load; rows written later show only once
 * something makes the list reload. Position 0 of the list is a header with the connection state,
 * so conversations begin at position 1. tearDown destroys the controller that start() sets, so
 * each test calls start().
 */
package com.norlatro.itfer.ui;

import static com.norlatro.itfer.Robo.row;
import static com.norlatro.itfer.Robo.text;
import static com.norlatro.itfer.Robo.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.R;
import com.norlatro.itfer.Robo;
import com.norlatro.itfer.adapter.MessageEventMianUIshua;
import com.norlatro.itfer.bean.Friend;
import com.norlatro.itfer.broadcast.CardcastUiUpdateUtil;
import com.norlatro.itfer.contact.choose_contact.stu_choose.ChooseContactActivity;
import com.norlatro.itfer.contact.contact_details.byuserid.MessageInBlack;
import com.norlatro.itfer.db.dao.ChatMessageDao;
import com.norlatro.itfer.db.dao.FriendDao;
import com.norlatro.itfer.fragment.message.MessageInterruptionEvent;
import com.norlatro.itfer.search.stu.SearchActivity;
import com.norlatro.itfer.service.WebViewTest;
import com.norlatro.itfer.ui.message.ChatActivity;
import com.norlatro.itfer.ui.message.MucChatActivity;
import com.norlatro.itfer.ui.message.NewFriendActivity;
import com.norlatro.itfer.ui.nearby.UserSearchActivity;
import com.norlatro.itfer.util.Contents;
import com.norlatro.itfer.xmpp.ListenerManager;
import com.norlatro.itfer.xmpp.MessageXmppState;
import com.norlatro.itfer.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import stub.LocalServer;

/** The message list, from the main screen as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    /**
     * Owner id of every stored row, also used for lookups and for chat table names.
     */
    private static final String ME = "im2017001";
    private final MyApplication app = MyApplication.getInstance();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Robo.signIn();
        // Camera is left out here, so the scanning tests deny or grant it themselves before the +
        // menu's scan item is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Writes a conversation row owned by ME. roomFlag 1 marks a group in these tests, status and
     * content decide whether the list shows the row, and unread feeds the badge. The row is
     * returned so a caller can set fields this method takes no parameter for, such as topTime or
     * userType, and write it again.
     */
    private static Friend store(String userId, String content, long timeSend, int status, int roomFlag, int unread) {
        Friend friend = new Friend();
        friend.setOwnerId(ME);
        friend.setUserId(userId);
        friend.setNickName("名" + userId);
        friend.setContent(content);
        friend.setTimeSend(timeSend);
        friend.setStatus(status);
        friend.setRoomFlag(roomFlag);
        friend.setUnReadNum(unread);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        return friend;
    }

    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = main.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int position) {
        return text(list, position, R.id.name);
    }

    /**
     * Returns "" while the badge is hidden, so "" in an assertion means no count is shown rather
     * than an empty text.
     */
    private String unread() {
        TextView badge = main.findViewById(R.id.main_tab_unread);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The + menu's content. */
    private View popup() throws Exception {
        // Reads the fragment's private popupWindow by reflection; callers click more_choose first
        // so the window is showing. Fragment 0 of the manager is assumed to be the
        // MessageFragment.
        java.lang.reflect.Field field = com.norlatro.itfer.fragment.message.MessageFragment.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        return ((android.widget.PopupWindow) field.get(main.getSupportFragmentManager().getFragments().get(0))).getContentView();
    }

    /** Opens a row's swipe menu and clicks its n-th item. */
    private void swipeMenu(int position, int item) {
        View swiped = row(list, position);
        ViewGroup menu = swiped.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        // Scrolls the row by the menu's width, the offset a full swipe leaves, so the menu is open
        // when its child is clicked; item 0 pins or unpins and item 1 deletes.
        swiped.scrollTo(menu.getWidth(), 0);
        menu.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recentConversationsFollowTheListsRules() throws Exception {
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_have_no_data).getVisibility());

        // Of the nine rows below, only u7, u1, room200 and u6 are expected to show. u2, room9 and
        // 10001 have status 0 and empty content, u4 has status -1, and u3 is dropped as well. u6
        // shows despite its empty content.
        store("u2", "", 300, 0, 0, 0);
        store("u3", "你们已成为好友，开始聊天吧", 300, 0, 0, 0);
        store("u4", "拉黑了", 300, -1, 0, 0);
        store("u6", "", 20, 2, 0, 0);
        store("room200", "群消息", 50, 0, 1, 0);
        store("room9", "", 300, 0, 1, 0);
        store("10001", "", 300, 0, 0, 0);
        // store() takes no topTime, so the pin is set on the returned row and written a second
        // time.
        Friend pinned = store("u7", "置顶", 10, 2, 0, 0);
        pinned.setTopTime(10);
        FriendDao.getInstance().createOrUpdateFriend(pinned);
        store("u1", "你好", 100, 2, 0, 0);
        // The broadcast makes the running fragment reload from the store; idling delivers it.
        main.sendBroadcast(new Intent(com.norlatro.itfer.broadcast.MsgBroadcast.ACTION_MSG_UI_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, main.findViewById(R.id.ll_have_no_data).getVisibility());
        // The list holds the header plus four rows. Pinned u7 leads although its timeSend of 10 is
        // the oldest. The rest follow by descending timeSend: u1 at 100, room200 at 50, u6 at 20.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("名u7", name(1));
        assertEquals("名u1", name(2));
        assertEquals("名room200", name(3));
        assertEquals("名u6", name(4));

        // u5 has timeSend 0, yet after the pull-to-refresh it is at position 2, after pinned u7
        // and before u1 at 100. Its stored timeSend is then above 0, so a zero send time is
        // expected to be replaced on reload, sorting the row as newest.
        store("u5", "刚到", 0, 2, 0, 0);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("名u5", name(2));
        assertTrue(FriendDao.getInstance().getFriend(ME, "u5").getTimeSend() > 0);
    }

    @Test
    public void theServersConversationsSkipEntriesWithoutMessagesOrContent() throws Exception {
        start();
        // Three server entries: an empty msg array, a message from u8 with empty content, and one
        // from u9 with content. setData is called on the fragment directly, with no server round
        // trip, and only u9's entry should reach Contents.PERSON_CHAT.
        String json = "{\"data\":[{\"type\":\"chat\",\"msg\":[]},"
                + "{\"type\":\"chat\",\"msg\":[{\"from\":\"u8\",\"to\":\"" + ME + "\",\"body\":{\"content\":\"\"}}]},"
                + "{\"type\":\"chat\",\"roomName\":\"赵六\",\"msg\":[{\"from\":\"u9\",\"to\":\"" + ME + "\",\"body\":{\"content\":\"在吗\"}}]}]}";
        ((com.norlatro.itfer.fragment.message.MessageFragment) main.getSupportFragmentManager().getFragments().get(0))
                .setData(new com.google.gson.Gson().fromJson(json, com.norlatro.itfer.fragment.message.MessageListBean.class));
        assertEquals(1, Contents.PERSON_CHAT.size());
        assertEquals("u9", Contents.PERSON_CHAT.get(0).getUserId());
    }

    @Test
    public void theSwipeMenuPinsUnpinsAndDeletes() throws Exception {
        store("u1", "早", 100, 2, 0, 0);
        Friend staff = store("u2", "晚", 200, 2, 0, 3);
        staff.setUserType(2);
        FriendDao.getInstance().createOrUpdateFriend(staff);
        // Creates u2's chat table so the final assertion can show that deleting the conversation
        // drops it from sqlite_master.
        app.openOrCreateDatabase("itfer.db", 0, null).execSQL("CREATE TABLE \"" + ChatMessageDao.tableName(ME, "u2") + "\" (id INTEGER)");
        start();
        assertEquals("3", unread());

        // u2, with timeSend 200, is at position 1 and u1 is at 2. Pinning u1 moves it to the top,
        // and its topTime is expected to read 100, equal to its timeSend.
        swipeMenu(2, 0);
        assertEquals("名u1", name(1));
        assertEquals(100, FriendDao.getInstance().getFriend(ME, "u1").getTopTime());
        // Position 2 now holds u2, whose pin is checked on the stub server. The test waits for the
        // server to record it before checking that u2 is on top.
        swipeMenu(2, 0);
        until(() -> LocalServer.im().isPinned(ME, "u2"));
        assertEquals("名u2", name(1));
        // Unpins u2 from position 1; once the server forgets the pin, the stored topTime is back
        // to 0.
        swipeMenu(1, 0);
        until(() -> !LocalServer.im().isPinned(ME, "u2"));
        assertEquals(0, FriendDao.getInstance().getFriend(ME, "u2").getTopTime());

        // u2 now sits below pinned u1. Deleting it leaves the header and u1, empties its stored
        // content and, with its 3 unread gone, hides the badge.
        swipeMenu(2, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", FriendDao.getInstance().getFriend(ME, "u2").getContent());
        assertEquals("", unread());
        // Code 1001 reloads the list; u2 stays out because its content is now empty.
        EventBus.getDefault().post(new MessageEventMianUIshua(1001));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(app.openOrCreateDatabase("itfer.db", 0, null).rawQuery("SELECT name FROM sqlite_master WHERE name = ?",
                new String[]{ChatMessageDao.tableName(ME, "u2")}).moveToFirst());
    }

    @Test
    public void aTappedRowOpensItsChatAndIsRead() throws Exception {
        // u1's 2 unread and room200's 1 start the badge at "3"; 10001 is kept here because its
        // content is not empty.
        store("u1", "在吗", 300, 2, 0, 2);
        store("room200", "开会", 200, 0, 1, 1);
        store("10001", "李四请求加你为好友", 100, 0, 0, 0);
        start();
        assertEquals("3", unread());

        row(list, 1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        assertEquals(1, chat.getIntExtra("position", -1));
        assertEquals(0, FriendDao.getInstance().getFriend(ME, "u1").getUnReadNum());
        // Opening u1 zeroes its stored unread count, so the badge drops by 2 to "1" and the row's
        // own unread view hides.
        assertEquals("1", unread());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.unread).getVisibility());

        row(list, 2).performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(MucChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("名room200", room.getStringExtra("nickName"));
        assertEquals("", unread());
        row(list, 3).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePlusMenuAndTheSearchBarOpenTheirScreens() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        main.findViewById(R.id.searchPesonal).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("person", search.getStringExtra("whereFrom"));

        main.findViewById(R.id.more_choose).performClick();
        // The + menu dims the window to alpha 0.7; choosing an item restores it to 1, as checked
        // below.
        assertEquals(0.7f, main.getWindow().getAttributes().alpha, 0);
        View menu = popup();
        assertTrue(((View) menu.getParent()).isShown());
        menu.findViewById(R.id.tv_start_tribe_msg).performClick();
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(1, choose.getIntExtra("type", 0));
        assertEquals("CreateTribeActivity", choose.getStringExtra("activity"));
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0);
        menu.findViewById(R.id.tv_add_friend).performClick();
        assertEquals(UserSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.tv_sys).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Discards whatever start is queued so far, so the next assertion sees only what starts
        // once the camera is reported granted for request code 1.
        shadowOf(main).getNextStartedActivity();
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedGroupCodeJoinsAndOpensTheRoomAndOtherCodesAreTold() throws Exception {
        start();
        BitMatrix code = new QRCodeWriter().encode("{\"action\":\"group\",\"shiku\":\"room100\"}", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Copies the 240 by 240 QR matrix into a bitmap, black for set modules and white
        // otherwise.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Saves the frame as a PNG named CaptureActivity.FRAME in the external files directory.
        // The scanner built below is expected to find it there, since it must finish with
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(main.getExternalFilesDir(null), CaptureActivity.FRAME))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.more_choose).performClick();
        popup().findViewById(R.id.tv_sys).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // Joining is asynchronous, so the test waits for room100's row before checking the opened
        // chat.
        until(() -> FriendDao.getInstance().getMucFriendByJID("room100") != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(MucChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("room100", room.getStringExtra("userId"));
        // The stub server lists ME as a member of R100, and the last broadcast sent is the UI
        // update action.
        assertTrue(LocalServer.im().isMember("R100", ME));
        assertEquals(CardcastUiUpdateUtil.ACTION_UPDATE_UI, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        main.findViewById(R.id.more_choose).performClick();
        popup().findViewById(R.id.tv_sys).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Replays the first scanner's result; room100 is stored already, so its chat opens without
        // a wait.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("room100", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));

        main.findViewById(R.id.more_choose).performClick();
        popup().findViewById(R.id.tv_sys).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Skips the scanner and supplies the decoded text in the result extra, here a room200
        // code, which is joined the same way.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "{\"action\":\"group\",\"shiku\":\"room200\"}"));
        until(() -> FriendDao.getInstance().getMucFriendByJID("room200") != null);

        main.findViewById(R.id.more_choose).performClick();
        popup().findViewById(R.id.tv_sys).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://tfapp.example/news"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewTest.class.getName(), web.getComponent().getClassName());
        assertEquals("https://tfapp.example/news", web.getStringExtra("url"));

        main.findViewById(R.id.more_choose).performClick();
        popup().findViewById(R.id.tv_sys).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "随便一段字"));
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeaderShowsTheConnectionState() throws Exception {
        store("u1", "早", 100, 2, 0, 0);
        start();
        ListenerManager.getInstance().notifyAuthStateChange(2);
        assertEquals("消息(在线)", name(0));
        ListenerManager.getInstance().notifyAuthStateChange(1);
        assertEquals("消息(连接中)", name(0));
        // A MessageXmppState event sets the title too. Its code 2 gives a different title from
        // auth state 2 above, so the two sources use their own codes.
        EventBus.getDefault().post(new MessageXmppState(2));
        assertEquals("消息(离线)", name(0));
    }

    @Test
    public void blacklistReloadAndNoPushEventsReachTheStore() throws Exception {
        store("u1", "早", 100, 2, 0, 0);
        store("room200", "开会", 200, 0, 1, 0);
        start();
        // A blacklist event drops u1, leaving the header and room200, and empties u1's stored
        // content.
        EventBus.getDefault().post(new MessageInBlack("u1"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", FriendDao.getInstance().getFriend(ME, "u1").getContent());

        store("u3", "新消息", 300, 2, 0, 0);
        // Code 1000 does not reload, so u3, stored after start, stays hidden until code 1001
        // reloads the list.
        EventBus.getDefault().post(new MessageEventMianUIshua(1000));
        assertEquals(2, list.getAdapter().getItemCount());
        EventBus.getDefault().post(new MessageEventMianUIshua(1001));
        assertEquals(3, list.getAdapter().getItemCount());

        EventBus.getDefault().post(new MessageInterruptionEvent("R200", "1", "room200"));
        // The no-push event applies asynchronously, so the test waits for room200's interruption
        // flag to become 1.
        until(() -> FriendDao.getInstance().getFriend(ME, "room200").getInterruption() == 1);
    }

    @Test
    public void aLocationFixIsKeptForTheApp() throws Exception {
        Robo.locateAt(30.6065, 114.4241);
        start();
        // The fix reaches the static Contents fields after start; the test waits for the latitude,
        // then checks the longitude.
        until(() -> Contents.LANTITUDE == 30.6065);
        assertEquals(114.4241, Contents.LONGITUDE, 1e-9);
    }
}

/*
 * Opens the alumni screens through Robolectric with the extras the host passes, operates them by
 * clicking views, and checks rows, dialogs, toasts, started intents and EventBus events. The test
 * instance registers on the default EventBus in setUp and records every deleteDynamicEvent and
 * replyCommentEvent into events. open() keeps the latest activity controller so that tearDown can
 * destroy it, which means every test must open at least one screen. Waits go through Robo.until,
 * and the row and text helpers force a tall layout so that rows far down a list still have view
 * holders.
 */
package com.norlatro.itfer.AlumniCircle;

import static com.norlatro.itfer.Robo.row;
import static com.norlatro.itfer.Robo.text;
import static com.norlatro.itfer.Robo.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.base.ChatBottomViewPop;
import com.norlatro.itfer.AlumniCircle.Event.deleteDynamicEvent;
import com.norlatro.itfer.AlumniCircle.Event.replyCommentEvent;
import com.norlatro.itfer.AlumniCircle.bean.replyCommentBody;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.R;
import com.norlatro.itfer.Robo;
import com.norlatro.itfer.ui.tool.SingleImagePreviewActivity;
import com.norlatro.itfer.view.ChatBottomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The alumni circle's three screens, opened from an Intent as the host does, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Events in the order they were posted; tests read them by index.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Only the most recently opened screen; tearDown destroys that one alone.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        // Registers after signing in and before any screen opens, so no event posted during the
        // test is missed.
        Robo.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Assumes open() ran in this test, since the controller is set only there.
        controller.destroy();
    }

    /**
     * Receives deletions posted by the details screen; the test checks the position they carry.
     */
    @Subscribe
    public void onEvent(deleteDynamicEvent event) {
        events.add(event);
    }

    /**
     * Receives reply-count updates posted by the reply screen.
     */
    @Subscribe
    public void onEvent(replyCommentEvent event) {
        events.add(event);
    }

    private <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first loads have started.
        controller = Robolectric.buildActivity(screen, intent).setup();
        return screen.cast(controller.get());
    }

    private static void send(ChatBottomView bar, String text) {
        // Puts the text into the bar's field and presses send, so the screen's own check sees
        // exactly this string; both "" and "  " draw the empty-comment toast.
        bar.getmChatEdit().setText(text);
        bar.getmSendBtn().performClick();
    }

    /** The colour at the middle of the picture an image view shows, or 0 while it shows none. */
    private static int colour(View image) {
        // A placeholder or empty image is not a BitmapDrawable and gives 0, so a wait for a
        // specific colour keeps polling until the loaded picture is set.
        android.graphics.drawable.Drawable shown = ((ImageView) image).getDrawable();
        if (!(shown instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // Samples the centre pixel; a 100×100 bitmap, for example, is read at (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The dialog fragment with this tag must already be shown, so callers idle the main looper
     * first; the tag must match the one the screen uses.
     */
    private static void confirm(FragmentActivity activity, String tag) {
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aUsersPageShowsTheHeaderAndPostsAndTakesLikesCommentsAndDeletions() throws Exception {
        // Opens the user's own page with type "1".
        infoCenterActivity page = open(infoCenterActivity.class,
                new Intent().putExtra("userId", "2017001").putExtra("type", "1"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Three rows: the header (view type 1000) followed by two posts.
        until(() -> list.getAdapter().getItemCount() == 3 && list.getAdapter().getItemViewType(0) == 1000);
        assertEquals("张三", text(list, 0, R.id.nickName));
        assertEquals("（计算机1701班）", text(list, 0, R.id.BJMC));
        assertEquals("全部校友圈（2）", text(list, 0, R.id.alumni_num));
        assertEquals("今天的食堂真不错。", text(list, 1, R.id.content));
        // Avatars load asynchronously, so the test waits until both the header and the first post
        // show the expected picture.
        until(() -> colour(row(list, 0).findViewById(R.id.headPortrait)) == 0xFF3F6FD8
                && colour(row(list, 1).findViewById(R.id.headPortrait)) == 0xFF3F6FD8);

        // Liking the first post changes its favor count to 1.
        row(list, 1).findViewById(R.id.favor).performClick();
        until(() -> "1".equals(text(list, 1, R.id.favor)));

        row(list, 1).findViewById(R.id.comment).performClick();
        // The comment dialog fragment is committed through the main looper and exists only after
        // this idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChatBottomViewPop bar = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("log"))
                .getDialog().findViewById(R.id.chatBottomView);
        // An empty comment is refused with a toast; a real one raises the post's comment count to
        // 1.
        send(bar, "");
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        send(bar, "真香");
        until(() -> "1".equals(text(list, 1, R.id.comment)));

        // Deleting the second post after confirmation leaves two rows, and the header count drops
        // from 2 to 1.
        row(list, 2).findViewById(R.id.deleteInfo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(page, "dailog");
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("全部校友圈（1）", text(list, 0, R.id.alumni_num));

        row(list, 1).findViewById(R.id.item).performClick();
        // The remaining post opens the details screen for S6.
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(commentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("S6", details.getStringExtra("speakId"));
        // Tapping the header's name starts a screen that carries the nickname.
        row(list, 0).findViewById(R.id.nickName).performClick();
        assertEquals("张三", shadowOf(page).getNextStartedActivity().getStringExtra("nickName"));
    }

    private static void publish(String content) throws Exception {
        // Builds the same multipart fields the composer sends, with no images.
        java.util.Map<String, okhttp3.RequestBody> params = new java.util.HashMap<>();
        params.put("speakUser", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), "2017001"));
        params.put("speakContent", okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), content));
        // execute() sends the request synchronously on the test thread, so the post exists before
        // the next line runs.
        AlumnihttpHelper.getInstance().sendDynamic(params, new ArrayList<>()).execute();
    }

    /** A row as the window lays the list out; rows laid out by hand past the window keep their pre-draw checks. */
    private static View shown(RecyclerView list, int position) {
        // Runs pending layout first; the position must be inside the laid-out window, or no holder
        // is found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void loadMore(SmartRefreshLayout refresh) {
        // The load-more callback is driven by delayed main-looper work, so the looper clock is
        // moved on three seconds.
        refresh.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void aUsersPageLoadsMoreKeepsDeletionsInStepAndReloadsOnAProfileChange() throws Exception {
        // Twenty eight-line posts, enough to fill a first page and with content longer than the
        // six collapsed lines checked at the end.
        for (int i = 0; i < 20; i++) {
            publish("第" + i + "条\n二\n三\n四\n五\n六\n七\n八");
        }
        infoCenterActivity page = open(infoCenterActivity.class, new Intent().putExtra("userId", "2017001"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page.findViewById(R.id.refresh);
        // The header plus the 20 posts of the first page.
        until(() -> list.getAdapter().getItemCount() == 21);
        List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
                inserted.add(count);
            }
        });
        // The second page adds the two seeded posts as one insertion of 2 rows at position 21,
        // which gives 23 rows.
        loadMore(refresh);
        until(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(java.util.Arrays.asList(21, 2), inserted);

        // A further load finds nothing; then a new post and a refreshInfoEvent reload the list
        // back to one page of 21 rows.
        loadMore(refresh);
        publish("又一条");
        EventBus.getDefault().post(new com.norlatro.itfer.AlumniCircle.Event.refreshInfoEvent());
        until(() -> list.getAdapter().getItemCount() == 21);
        // Now 23 posts are available, so loading the rest gives 24 rows.
        loadMore(refresh);
        until(() -> list.getAdapter().getItemCount() == 24);

        List<String> deleted = new ArrayList<>();
        // Deletes row 1 twice, 24→23→22 rows, and records each post id at data index 1 just before
        // deleting it.
        for (int n = 23; n >= 22; n--) {
            deleted.add(((com.norlatro.itfer.AlumniCircle.Adapter.alumniAdapter) list.getAdapter()).getDate().get(1).getSPEAK_ID());
            shown(list, 1).findViewById(R.id.deleteInfo).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            confirm(page, "dailog");
            final int rows = n;
            until(() -> list.getAdapter().getItemCount() == rows);
        }
        String cached = com.norlatro.itfer.ACache.get(page).getAsString("deleteList");
        // The ids are checked with their quotes, so that S1, for example, does not match inside
        // S10.
        assertTrue(cached.contains('"' + deleted.get(0) + '"') && cached.contains('"' + deleted.get(1) + '"'));

        // Opens the comment dialog and then scrolls far down with it open; there is no assertion,
        // so the test only requires that nothing throws.
        shown(list, 1).findViewById(R.id.comment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.scrollToPosition(20);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        list.scrollToPosition(0);
        TextView content = shown(list, 1).findViewById(R.id.content);
        // showAll expands the content to 100 lines.
        shown(list, 1).findViewById(R.id.showAll).performClick();
        assertEquals(100, content.getMaxLines());
        // Binding the same holder to position 2 sets six lines again, so the expanded state does
        // not carry over to other data bound into the holder.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(1), 2);
        assertEquals(6, content.getMaxLines());
    }

    @Test
    public void aPostsCommentRowsAnswerDeleteAndOpenUsersAndTheProfileIsEdited() throws Exception {
        infoCenterActivity page = open(infoCenterActivity.class, new Intent().putExtra("userId", "2017001"));
        RecyclerView list = page.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 3 && list.getAdapter().getItemViewType(0) == 1000);
        // Each post row holds its own list of comments.
        RecyclerView comments = row(list, 2).findViewById(R.id.comment_content);
        assertEquals("王五 回复 张三: 我也去", text(comments, 2, R.id.comment_text));

        // Tapping the first comment opens the "log" dialog, whose hint names that comment's
        // sender.
        row(comments, 0).findViewById(R.id.comment_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ChatBottomViewPop bar = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("log"))
                .getDialog().findViewById(R.id.chatBottomView);
        assertEquals("回复 李四", bar.getmChatEdit().getHint().toString());
        send(bar, "好的");
        // The reply becomes the fifth comment, and the post's comment count becomes 5.
        until(() -> ((RecyclerView) row(list, 2).findViewById(R.id.comment_content)).getAdapter().getItemCount() == 5);
        assertEquals("张三 回复 李四: 好的", text(row(list, 2).findViewById(R.id.comment_content), 4, R.id.comment_text));
        assertEquals("5", text(list, 2, R.id.comment));

        // The nested list is looked up again because the row may have been rebound; tapping the
        // second comment shows the "delete" dialog, and its first item removes that comment.
        row(row(list, 2).findViewById(R.id.comment_content), 1).findViewById(R.id.comment_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog delete = (AlertDialog) ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("delete")).getDialog();
        shadowOf(delete.getListView()).performItemClick(0);
        until(() -> "4".equals(text(list, 2, R.id.comment)));

        // The location link starts a screen carrying the place name and its latitude.
        row(list, 2).findViewById(R.id.location).performClick();
        Intent place = shadowOf(page).getNextStartedActivity();
        assertEquals("图书馆", place.getStringExtra("location"));
        assertEquals(30.5123, place.getDoubleExtra("latitude", 0), 1e-9);

        row(list, 0).findViewById(R.id.sign).performClick();
        // The edit screen is built from the intent the page started; saving must finish it and
        // also update the header's name on the page.
        setUserInfoActivty edit = Robolectric.buildActivity(setUserInfoActivty.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.nickName)).setText("张三丰");
        edit.findViewById(R.id.save).performClick();
        until(() -> edit.isFinishing() && "张三丰".equals(text(list, 0, R.id.nickName)));

        // Another user's page; open() replaces the controller, so tearDown destroys this screen.
        infoCenterActivity other = open(infoCenterActivity.class, new Intent().putExtra("userId", "2017002"));
        RecyclerView otherList = other.findViewById(R.id.recyclerView);
        until(() -> otherList.getAdapter().getItemViewType(0) == 1000);
        row(otherList, 0).findViewById(R.id.headPortrait).performClick();
        Intent avatar = shadowOf(other).getNextStartedActivity();
        // The avatar preview gets a local file path ending in the user's head-image name.
        assertTrue(avatar.getStringExtra("image_uri").endsWith("files/head-2017002-0"));
        ViewGroup preview = Robolectric.buildActivity(SingleImagePreviewActivity.class, avatar).setup().get().findViewById(android.R.id.content);
        // The preview screen shows the picture as its content view's first child.
        until(() -> colour(preview.getChildAt(0)) == 0xFF2E9E5B);
    }

    @Test
    public void aPostsDetailsTakeCommentsRepliesLikesAndItsDeletion() throws Exception {
        // Position 1 and the source screen name come from the caller; position is echoed back in
        // the deletion event.
        commentDetailsActivity details = open(commentDetailsActivity.class, new Intent().putExtra("speakId", "S1")
                .putExtra("position", 1).putExtra("from", "infoCenterActivity").putExtra("type", "1"));
        TextView comment = details.findViewById(R.id.comment);
        TextView favor = details.findViewById(R.id.favor);
        // The first fragment lists comments and the second lists likes.
        RecyclerView comments = (RecyclerView) details.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        RecyclerView likes = (RecyclerView) details.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        until(() -> "4".equals(comment.getText().toString()) && comments.getAdapter().getItemCount() == 2
                && likes.getAdapter().getItemCount() == 2);
        assertEquals("毕业五周年聚会定在下个月，大家报名吧！", ((TextView) details.findViewById(R.id.content)).getText().toString());
        assertEquals("图书馆", ((TextView) details.findViewById(R.id.loaction)).getText().toString());
        assertEquals("在哪里集合？", text(comments, 0, R.id.content));
        assertEquals("2条回复", text(comments, 1, R.id.replyNum));

        ChatBottomView bar = details.findViewById(R.id.chatBottomView);
        // Whitespace alone is refused just like an empty comment.
        send(bar, "  ");
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        send(bar, "一定到");
        // A new comment raises the count to 5 and adds a third row.
        until(() -> "5".equals(comment.getText().toString()) && comments.getAdapter().getItemCount() == 3);

        // Row 1 as it stands after the new comment arrived; tapping it changes the bar into a
        // reply to that commenter.
        row(comments, 1).performClick();
        assertEquals("回复 王五", bar.getmChatEdit().getHint().toString());
        send(bar, "三号门");
        // The reply also raises the post's comment count to 6.
        until(() -> "1条回复".equals(text(comments, 1, R.id.replyNum)));
        assertEquals("6", comment.getText().toString());

        favor.performClick();
        // Liking raises the count to 3 and adds a row to the likes list.
        until(() -> "3".equals(favor.getText().toString()) && likes.getAdapter().getItemCount() == 3);

        details.findViewById(R.id.deleteInfo).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirm(details, "dailog");
        // After confirmation the post's layout is hidden, and a deleteDynamicEvent carries the
        // position from the intent.
        until(() -> details.findViewById(R.id.showlayout).getVisibility() == View.GONE && !events.isEmpty());
        assertEquals(1, ((deleteDynamicEvent) events.get(0)).getPosition());
    }

    @Test
    public void aCommentsRepliesTakePraiseNewRepliesAndDeletion() throws Exception {
        // Position 3 is returned in the replyCommentEvent.
        replyActivity replies = open(replyActivity.class, new Intent().putExtra("commentId", "C2").putExtra("position", 3));
        TextView title = replies.findViewById(R.id.title);
        RecyclerView list = replies.findViewById(R.id.recyclerView);
        until(() -> "2条回复".equals(title.getText().toString()) && list.getAdapter().getItemCount() == 2);
        assertEquals("李四", ((TextView) replies.findViewById(R.id.nickName)).getText().toString());
        assertEquals("回复 张三: 我也去", text(list, 0, R.id.content));

        // Praising the first reply raises its count to 2.
        row(list, 0).findViewById(R.id.zan).performClick();
        until(() -> "2".equals(text(list, 0, R.id.zan)));

        ChatBottomView bar = replies.findViewById(R.id.chatBottom);
        send(bar, "");
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        // A new reply appears at the top, the title shows 3 replies, and an event carries count 3
        // and position 3.
        send(bar, "几点开始？");
        until(() -> "3条回复".equals(title.getText().toString()) && list.getAdapter().getItemCount() == 3);
        assertEquals("几点开始？", text(list, 0, R.id.content));
        assertEquals(3, ((replyCommentEvent) events.get(0)).getReplyNum());
        assertEquals(3, ((replyCommentEvent) events.get(0)).getPosition());

        // Tapping a reply shows a popup and dims the window to alpha 0.5; deleting through it
        // restores alpha 1 and the count of 2.
        row(list, 2).performClick();
        PopupWindow popup = replies.popup;
        assertTrue(popup.isShowing());
        assertEquals(0.5f, replies.getWindow().getAttributes().alpha, 0);
        popup.getContentView().findViewById(R.id.delete).performClick();
        until(() -> "2条回复".equals(title.getText().toString()) && list.getAdapter().getItemCount() == 2);
        assertEquals(1f, replies.getWindow().getAttributes().alpha, 0);

        // Adds 23 replies directly through the API, for 25 in all.
        for (int i = 0; i < 23; i++) {
            replyCommentBody body = new replyCommentBody();
            body.setCommentId("C2");
            body.setSpeakId("S1");
            body.setReplyUser("2017003");
            body.setReplyContent("第" + i + "条");
            AlumnihttpHelper.getInstance().reply(body).execute();
        }
        SmartRefreshLayout refresh = replies.findViewById(R.id.refreshLayout);
        // The refresh reloads the first page of 20 replies; loading more adds the remaining 5.
        refresh.autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        until(() -> list.getAdapter().getItemCount() == 20);
        refresh.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        until(() -> list.getAdapter().getItemCount() == 25);

        // An unknown comment shows the empty-state view, and tapping praise on it must not throw.
        replyActivity missing = open(replyActivity.class, new Intent().putExtra("commentId", "C404"));
        until(() -> missing.findViewById(R.id.noAlumniData).getVisibility() == View.VISIBLE);
        missing.findViewById(R.id.zan).performClick();
    }
}

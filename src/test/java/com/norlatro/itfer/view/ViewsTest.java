/*
 * Robolectric tests for the app's popup windows, dialogs and bottom tab bar. Each test builds the
 * widget on a fresh FragmentActivity, drives it with clicks, touches and setter calls, and checks
 * the resulting texts, colors, drawables and window attributes. Click handlers share one listener
 * that records view ids in order, so a test can assert both which items fired and in what
 * sequence.
 */
package com.norlatro.itfer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.itfer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and an empty
     * clicked list.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<>();
    private final View.OnClickListener listener = v -> clicked.add(v.getId());

    private TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void gagPopupShowsTheEightChoicesOnOneListener() {
        GagPopupWindow window = new GagPopupWindow(activity, listener);
        View root = window.getContentView();
        assertEquals("取消", text(root, R.id.cancel_gag).getText().toString());
        assertEquals("禁言3分钟", text(root, R.id.one_gag).getText().toString());
        assertEquals("禁言半个月", text(root, R.id.six_gag).getText().toString());
        // All eight choices are clicked in order, and each must reach the one listener passed in.
        int[] ids = {R.id.cancel_gag, R.id.no_gag, R.id.one_gag, R.id.two_gag, R.id.three_gag, R.id.four_gag, R.id.five_gag, R.id.six_gag};
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
        assertEquals(ids.length, clicked.size());
        assertEquals(R.id.six_gag, (int) clicked.get(7));
        // The background is a ColorDrawable in alp_background, and the window uses the
        // Buttom_Popwindow animation style.
        assertEquals(activity.getResources().getColor(R.color.alp_background), ((ColorDrawable) window.getBackground()).getColor());
        assertEquals(R.style.Buttom_Popwindow, window.getAnimationStyle());
    }

    @Test
    public void loadingDialogShowsItsTitleOnlyWhenSetAfterShow() {
        LoadingWillDialog dialog = new LoadingWillDialog(activity);
        dialog.setTitle("早了");
        dialog.show();
        // A title set before show() is not applied: the view stays GONE until setTitle is called
        // again after show().
        assertEquals(View.GONE, dialog.title.getVisibility());
        dialog.setTitle("加载中");
        assertEquals(View.VISIBLE, dialog.title.getVisibility());
        assertEquals("加载中", dialog.title.getText().toString());
        dialog.dismiss();
        // A second dismiss must not throw, and the dialog stays hidden.
        dialog.dismiss();
        assertFalse(dialog.alertDialog.isShowing());
    }

    @Test
    public void tabsFromResourcesPadTheirLabelsAndSwitchOnClick() {
        MainTabBottomLayout tabs = new MainTabBottomLayout(activity);
        List<Integer> selected = new ArrayList<>();
        tabs.setOnSelectedLisenter(selected::add);
        int star = android.R.drawable.btn_star;
        int starOn = android.R.drawable.star_on;
        // The arguments are labels, icons, selected icons and two colors. The tab count follows
        // the icons, three here, while the single label lands on the third tab. The ids used below
        // are 1110 plus index for labels and 2220 plus index for icons.
        tabs.setView(new int[]{R.string.JX_Cencal}, new int[]{star, star, star}, new int[]{starOn},
                new int[]{android.R.color.black, android.R.color.white});
        assertEquals(3, tabs.getChildCount());
        assertEquals("取消", ((TextView) tabs.findViewById(1112)).getText().toString());
        // The first color is the normal one and the second the selected one; tab 0 starts
        // selected, so its label is white.
        assertEquals(0xFFFFFFFF, ((TextView) tabs.findViewById(1110)).getCurrentTextColor());

        Drawable on = ((ImageView) tabs.findViewById(2220)).getDrawable();
        // Clicking the tab already selected reports nothing, and clicking tab 2 twice reports it
        // once, so the listener only hears of changes.
        tabs.clickItem(0);
        assertTrue(selected.isEmpty());
        tabs.clickItem(2);
        tabs.clickItem(2);
        assertEquals(Arrays.asList(2), selected);
        assertEquals(2, tabs.getSelectedPosition());
        assertEquals(0xFFFFFFFF, ((TextView) tabs.findViewById(1112)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) tabs.findViewById(1110)).getCurrentTextColor());
        // The one selected icon moves with the selection: tab 2 now holds the drawable tab 0 had,
        // and tab 0 gets another.
        assertSame(on, ((ImageView) tabs.findViewById(2222)).getDrawable());
        assertNotSame(on, ((ImageView) tabs.findViewById(2220)).getDrawable());
    }

    @Test
    public void tabsFromListsDropExtraLabelsAfterTheFirstAndExtraColors() {
        MainTabBottomLayout tabs = new MainTabBottomLayout(activity);
        Drawable icon = new ColorDrawable(0xFF888888);
        Drawable iconOn = new ColorDrawable(0xFF1E88E5);
        List<String> labels = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        tabs.setView(labels, new ArrayList<>(Arrays.asList(icon, icon)), new ArrayList<>(Arrays.asList(iconOn, iconOn, iconOn)),
                new int[]{android.R.color.black, android.R.color.white, android.R.color.holo_red_dark});
        // Two icons make two tabs, so the four labels are cut to two in the caller's own list. "b"
        // and "c" are removed, while the first and last labels stay. The third selected icon and
        // third color go unused.
        assertEquals(Arrays.asList("a", "d"), labels);
        assertEquals(2, tabs.getChildCount());
        assertSame(iconOn, ((ImageView) tabs.findViewById(2220)).getDrawable());
        assertSame(icon, ((ImageView) tabs.findViewById(2221)).getDrawable());
    }

    @Test
    public void messageDialogShowsWhatWasSetAndTakesEightTenthsOfTheWidth() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText("删除");
        dialog.setContentText("确定删除这条消息吗？");
        dialog.setOnSureClickListener(listener);
        dialog.show();
        assertEquals("删除", dialog.mTvTitle.getText().toString());
        assertEquals("确定删除这条消息吗？", dialog.mTvContent.getText().toString());
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog window is 0.8 of the display width, truncated: a 480-pixel display gives 384.
        assertEquals((int) (width * 0.8), dialog.getWindow().getAttributes().width);

        dialog.mTvSure.performClick();
        assertEquals(Arrays.asList(R.id.tv_dialog_sure), clicked);
        // Sure only calls the listener and leaves the dialog open; cancel dismisses it.
        assertTrue(dialog.isShowing());
        dialog.mTvCancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWindowHasItsThreeItemsOnOneListener() {
        SaveWindow window = new SaveWindow(activity, listener);
        View root = window.getContentView();
        root.findViewById(R.id.collection).performClick();
        root.findViewById(R.id.save_image).performClick();
        root.findViewById(R.id.cancel).performClick();
        assertEquals(Arrays.asList(R.id.collection, R.id.save_image, R.id.cancel), clicked);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getHeight());
    }

    @Test
    public void companyPopupClosesOnAReleaseAboveItsPanelOnly() {
        SelectCpyPopupWindow window = new SelectCpyPopupWindow(activity, listener);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
        // Idling lets the popup lay out, so the panel's top is a real offset.
        shadowOf(Looper.getMainLooper()).idle();
        View root = window.getContentView();
        View panel = root.findViewById(R.id.pop_layout);
        assertTrue(panel.getTop() > 0);
        root.findViewById(R.id.btn_add_son_company).performClick();
        assertEquals(Arrays.asList(R.id.btn_add_son_company), clicked);

        // A release one pixel inside the panel keeps the window open; a release one pixel above
        // its top dismisses it.
        root.dispatchTouchEvent(release(panel.getTop() + 1));
        assertTrue(window.isShowing());
        root.dispatchTouchEvent(release(panel.getTop() - 1));
        assertFalse(window.isShowing());
    }

    /**
     * Builds a single-pointer ACTION_UP at x 1 and the given y, with down time and event time both
     * now.
     */
    private static MotionEvent release(float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0);
    }
}

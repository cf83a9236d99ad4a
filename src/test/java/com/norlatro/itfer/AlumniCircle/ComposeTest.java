/*
 * Robolectric tests of the alumni-circle composer and its label, place and search screens. Each
 * test signs in through Robo and registers on EventBus, so the label, sent and finish events the
 * screens post are collected in events, in order of arrival. Published posts are checked by
 * fetching the user's first page of one post through AlumnihttpHelper. Dialogs are answered by
 * pressing their buttons and draining the main looper. Pictures are generated as files in the
 * Pictures folder and either picked in the gallery or put straight into the composer's private
 * path list.
 */
package com.norlatro.itfer.AlumniCircle;

import static com.norlatro.itfer.Robo.row;
import static com.norlatro.itfer.Robo.text;
import static com.norlatro.itfer.Robo.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.Event.sentInfoEvent;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicBean;
import com.norlatro.itfer.AlumniCircle.bean.alumniInfoBean;
import com.norlatro.itfer.AlumniCircle.http.AlumnihttpHelper;
import com.norlatro.itfer.Event.finishEvent;
import com.norlatro.itfer.Event.selectLabelEvent;
import com.norlatro.itfer.MyApplication;
import com.norlatro.itfer.R;
import com.norlatro.itfer.Robo;
import com.norlatro.itfer.AlumniCircle.bean.MyDynamicQuest;
import com.norlatro.itfer.util.Contents;
import com.norlatro.itfer.util.LoginUtils;
import com.yancy.gallerypick.activity.GalleryPickActivity;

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
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Composing a post with pictures, a label and a place; drafts; the pickers and the place search. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list and
     * events.get(0) is the first event that test saw. The list is synchronized, so adds from other
     * threads do not interleave with the test's reads.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private final Application app = MyApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        Robo.signIn();
        // Registering lets the three onEvent methods receive events posted anywhere in the app.
        // tearDown must unregister, or later tests would still deliver to this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records every label or place pick; the posts in these tests use state 0 for a label and
     * state 1 for a place.
     */
    @Subscribe
    public void onEvent(selectLabelEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(sentInfoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(finishEvent event) {
        events.add(event);
    }

    /**
     * Finds the dialog fragment by tag and presses one of its AlertDialog buttons, then idles the
     * main looper so the click's follow-up work runs before the test checks anything.
     */
    private static void answer(android.support.v4.app.FragmentActivity activity, String tag, int button) {
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog())
                .getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the device's Pictures folder; a noisy one is far over 1024 KB as a PNG. */
    private static File picture(String name, int size) throws IOException {
        // Files go to the public Pictures folder, which is created if absent.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise the same on every run, so file sizes repeat. Noise barely
        // compresses: 700 × 700 pixels at 3 colour bytes each is already about 1.47 MB.
        Random random = new Random(1);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The alpha byte is forced to FF so every pixel is opaque; nextInt(0xFFFFFF)
                // supplies the colour bits.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(dir, name);
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static alumniInfoBean newestPost() throws IOException {
        // Asks for page 1, with a page size of 1, of user 2017001's own posts, so the single item
        // is taken as the newest.
        MyDynamicQuest quest = new MyDynamicQuest();
        quest.setUserId("2017001");
        quest.setMyUserId("2017001");
        quest.setPageIndex(1);
        quest.setPageSize(1);
        // execute runs the call synchronously on the test thread; a failed body or an empty page
        // throws here and fails the test.
        MyDynamicBean page = AlumnihttpHelper.getInstance().getMySelfDynamic(quest).execute().body().getResult();
        return page.getDATA_LIST().get(0);
    }

    @Test
    public void aPostWithAPictureALabelAndAPlaceIsPublished() throws Exception {
        // The assert confirms the PNG really is over 1024 KB before anything relies on that.
        File big = picture("big.png", 700);
        assertTrue(big.length() > 1024 * 1024);
        // The GIF is later compared byte for byte with its stored copy, while the PNG is expected
        // back smaller, so the two sizes matter.
        File gif = new File(big.getParentFile(), "big.gif");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
        try (FileOutputStream out = new FileOutputStream(gif, true)) {
            // Appending 1100 × 1024 zero bytes after a real 8 × 8 GIF leaves its header intact
            // while pushing it past 1 MB.
            out.write(new byte[1100 * 1024]);
        }
        // The GIF is made one second newer than the PNG; the test then expects it as the first
        // stored accessory.
        gif.setLastModified(big.lastModified() + 1000);
        ActivityController<sendInfoActivity> controller = Robolectric.buildActivity(sendInfoActivity.class).setup();
        sendInfoActivity composer = controller.get();
        // Waits for the dialog the composer shows on start; it is answered below.
        until(() -> composer.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        TextView publish = composer.findViewById(R.id.titleRight);
        // Publish must be disabled before any text or label is given.
        assertFalse(publish.isEnabled());

        // Accepting must tick the agreement box and store the flag that getIsAgreeAlumni reads.
        answer(composer, "dialog", DialogInterface.BUTTON_POSITIVE);
        assertTrue(((CheckBox) composer.findViewById(R.id.speechState)).isChecked());
        assertTrue(LoginUtils.getIsAgreeAlumni(app));

        // Storage and camera are granted before the tile is clicked, so the click can lead
        // straight to the gallery intent read next.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView pictures = composer.findViewById(R.id.recyclerView);
        until(() -> pictures.getAdapter() != null);
        // Clicking row 0 must start the gallery; its intent is replayed into a real
        // GalleryPickActivity.
        row(pictures, 0).findViewById(R.id.picture).performClick();
        Intent gallery = shadowOf(composer).getNextStartedActivity();
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class, gallery).setup().get();
        // The picker's views are reached by position: child 1 is the grid whose items 0 and 1 are
        // picked, and child 0 is clicked to return the picks, so a change to that layout breaks
        // these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
        ((GridView) root.getChildAt(1)).performItemClick(null, 1, 1);
        root.getChildAt(0).performClick();
        // After two picks the adapter must hold three items.
        assertEquals(3, pictures.getAdapter().getItemCount());

        ((EditText) composer.findViewById(R.id.text)).setText("新的一天");
        // The label and the place are posted the way the pickers post them: state 0 carries the
        // label with its type ID, and state 1 carries the place with longitude before latitude.
        EventBus.getDefault().post(new selectLabelEvent(0, "求职招聘", "T-02", null, null));
        EventBus.getDefault().post(new selectLabelEvent(1, "东校区食堂", null, "114.4245", "30.5158"));
        assertEquals("求职招聘", ((TextView) composer.findViewById(R.id.label)).getText().toString());
        // Text and a label must be enough to enable publish.
        assertTrue(publish.isEnabled());

        // After publishing, the test waits for the composer to finish, then expects a
        // sentInfoEvent and the post stored with the given text, label, place and latitude.
        publish.performClick();
        until(() -> composer.isFinishing());
        assertTrue(events.stream().anyMatch(e -> e instanceof sentInfoEvent));
        alumniInfoBean post = newestPost();
        assertEquals("新的一天", post.getSPEAK_CONTENT());
        assertEquals("求职招聘", post.getTYPE_NAME());
        assertEquals("东校区食堂", post.getADDRESS());
        assertEquals("30.5158", post.getLATITUDE());
        // The GIF must be stored unchanged, and the PNG must come back non-empty and smaller than
        // the original.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(gif.toPath()),
                new URL(post.getSPEAK_ACCESSORY().get(0)).openStream().readAllBytes()));
        byte[] stored = new URL(post.getSPEAK_ACCESSORY().get(1)).openStream().readAllBytes();
        assertTrue(stored.length > 0 && stored.length < big.length());
    }

    @Test
    public void aRefusedUploadLetsThePostBeSentAgain() throws Exception {
        // Signs in as a user whose upload the server refuses with 用户不存在, as the later assert
        // expects.
        stub.SignIn.signIn(app, "2099999", "im2099999", "新人", "token-9", 1);
        sendInfoActivity composer = Robolectric.buildActivity(sendInfoActivity.class).setup().get();
        TextView publish = composer.findViewById(R.id.titleRight);
        // The composer's private path list is reached by reflection and filled directly, bypassing
        // the gallery.
        java.lang.reflect.Field field = sendInfoActivity.class.getDeclaredField("path");
        field.setAccessible(true);
        List<String> path = (List<String>) field.get(composer);
        path.add(picture("one.png", 8).getPath());
        ((EditText) composer.findViewById(R.id.text)).setText("你好");
        // Waits for the agreement notice to appear once there is text; until it is ticked, publish
        // only toasts readSpeech and stays enabled.
        until(() -> composer.findViewById(R.id.aboutSpeech).getVisibility() == android.view.View.VISIBLE);
        publish.performClick();
        assertEquals(composer.getString(R.string.readSpeech), ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isEnabled());

        ((CheckBox) composer.findViewById(R.id.speechState)).performClick();
        publish.performClick();
        assertFalse(publish.isEnabled());
        until(publish::isEnabled);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());

        // With the pictures cleared and the normal user signed in again, the same composer must
        // publish, and the stored post must have no accessories.
        path.clear();
        Robo.signIn();
        publish.performClick();
        until(composer::isFinishing);
        assertEquals("你好", newestPost().getSPEAK_CONTENT());
        assertTrue(newestPost().getSPEAK_ACCESSORY().isEmpty());
    }

    @Test
    public void aDraftIsSavedOnLeavingAndComesBackWithoutPicturesThatAreGone() throws Exception {
        // With agreement already stored, the first back press on an empty composer must finish it
        // at once.
        LoginUtils.saveIsAgreeAlumni(app, true);
        File kept = picture("kept.png", 8);
        File gone = picture("gone.png", 8);
        sendInfoActivity composer = Robolectric.buildActivity(sendInfoActivity.class).setup().get();
        composer.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(composer.isFinishing());

        composer = Robolectric.buildActivity(sendInfoActivity.class).setup().get();
        ((EditText) composer.findViewById(R.id.text)).setText("草稿");
        // Only a place is picked, with state 1, before leaving.
        EventBus.getDefault().post(new selectLabelEvent(1, "图书馆", null, "114.4121", "30.5123"));
        java.lang.reflect.Field path = sendInfoActivity.class.getDeclaredField("path");
        path.setAccessible(true);
        ((List<String>) path.get(composer)).addAll(java.util.Arrays.asList(kept.getPath(), gone.getPath()));
        // Back with content opens the dialog tagged "dailog"; its positive button must save the
        // draft and close the composer.
        composer.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        answer(composer, "dailog", DialogInterface.BUTTON_POSITIVE);
        assertTrue(composer.isFinishing());
        // One picture is deleted after the save, so reopening must drop its path.
        gone.delete();

        sendInfoActivity again = Robolectric.buildActivity(sendInfoActivity.class).setup().get();
        assertEquals("草稿", ((EditText) again.findViewById(R.id.text)).getText().toString());
        assertEquals("图书馆", ((TextView) again.findViewById(R.id.location)).getText().toString());
        // Only the surviving file's path comes back in the reopened composer's list.
        assertEquals(java.util.Arrays.asList(kept.getPath()), path.get(again));
        again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer must discard the draft, leaving no content entry in ACache.
        answer(again, "dailog", DialogInterface.BUTTON_NEGATIVE);
        assertNull(com.norlatro.itfer.ACache.get(app).getAsString("content"));
    }

    @Test
    public void theLabelPickerOffersTheServersLabelsAndNone() throws Exception {
        // The current label 校园生活 is passed as the intent extra.
        addLabelActivity picker = Robolectric.buildActivity(addLabelActivity.class,
                new Intent().putExtra("label", "校园生活")).setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        // Four rows are awaited: 不显示 for no label, then the labels, with row 1 marked 已选.
        until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("不显示", text(list, 0, R.id.name));
        assertEquals("已选", text(list, 1, R.id.address));
        // Row 2 must post the 求职招聘 label with type ID T-02 and then close the picker.
        row(list, 2).performClick();
        selectLabelEvent picked = (selectLabelEvent) events.get(0);
        assertEquals("求职招聘", picked.getStr());
        assertEquals("T-02", picked.getTypeID());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void thePlacePickerOffersNoneOrASearchAndClosesOnFinishEvent() throws Exception {
        addLocationActivity picker = Robolectric.buildActivity(addLocationActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.list);
        // Row 1 must open the place search, and a finishEvent, which the search posts after a
        // choice, must close this picker too.
        row(list, 1).performClick();
        assertEquals(searchLocationActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(new finishEvent());
        assertTrue(picker.isFinishing());

        picker = Robolectric.buildActivity(addLocationActivity.class).setup().get();
        // Row 0 means no place and posts state 1 with 不显示; it is events.get(1) because the
        // finishEvent posted above was recorded first.
        row(picker.findViewById(R.id.list), 0).performClick();
        selectLabelEvent none = (selectLabelEvent) events.get(1);
        assertEquals(1, none.getState());
        assertEquals("不显示", none.getStr());
    }

    @Test
    public void aPlaceSearchFindsPlacesNearTheFix() throws Exception {
        // Places the location fix at the coordinates that the search is expected to copy into
        // Contents.
        Robo.locateAt(30.5123, 114.4121);

        ActivityController<searchLocationActivity> controller = Robolectric.buildActivity(searchLocationActivity.class).setup();
        searchLocationActivity search = controller.get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        EditText keyword = search.findViewById(R.id.loacation);
        // A keyword of blanks must not search, so the list stays empty.
        keyword.setText("   ");
        assertEquals(0, list.getAdapter().getItemCount());
        keyword.setText("图书馆");
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Contents.LANTITUDE must hold the fix that was current when the search ran.
        assertEquals(30.5123, Contents.LANTITUDE, 1e-9);
        // A broader keyword is expected to give two results, with 西校区体育馆 first.
        keyword.setText("校区");
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("西校区体育馆", text(list, 0, R.id.name));
        // A callback with no result and code 1802 must leave the two rows in place.
        search.onPoiSearched(null, 1802);
        assertEquals(2, list.getAdapter().getItemCount());

        // Choosing row 1 must post the place with its longitude, then a finishEvent, and close the
        // search.
        row(list, 1).performClick();
        selectLabelEvent place = (selectLabelEvent) events.get(0);
        assertEquals("东校区食堂", place.getStr());
        assertEquals("114.4245", place.getLongitude());
        assertTrue(events.get(1) instanceof finishEvent);
        assertTrue(search.isFinishing());

        // A new fix and keyword are set right before destroy; after a wait and a drained looper
        // the stored latitude must still be the old one, so a destroyed search no longer updates
        // Contents.
        Robo.locateAt(30.6, 114.5);
        keyword.setText("图书馆");
        controller.destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.5123, Contents.LANTITUDE, 1e-9);
    }
}

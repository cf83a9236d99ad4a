/*
 * Has no assertions: it runs a chosen screen under native graphics and reports what it shows.
 * System properties select an optional post to publish through the composer, the activity class
 * and its string extras. Background results get about two seconds to arrive before the window is
 * laid out at 1080×1920. The visible texts are then printed depth-first, and the drawn window is
 * saved as a PNG.
 */
package com.norlatro.itfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatro.itfer.AlumniCircle.sendInfoActivity;
import com.norlatro.itfer.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README), kept out of the test run by its name: signs in, runs the servers'
 * replacements, publishes a post with the text -Dpublish if given, opens -Dscreen with the string extras -Dextras=key=value,… as the host would,
 * prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Robo.signIn();
        // Publishes only when -Dpublish is set.
        if (System.getProperty("publish") != null) {
            // Publishes a post through the composer first, as a user would.
            LoginUtils.saveIsAgreeAlumni(MyApplication.getInstance(), true);
            // Sends the composer's text with its title-bar button and waits until the composer
            // finishes.
            sendInfoActivity composer = Robolectric.buildActivity(sendInfoActivity.class).setup().get();
            ((EditText) composer.findViewById(R.id.text)).setText(System.getProperty("publish"));
            composer.findViewById(R.id.titleRight).performClick();
            Robo.until(composer::isFinishing);
        }
        Intent intent = new Intent();
        // Each comma-separated piece is split at its first '=', so "a=b=c" gives key a and value
        // "b=c"; pieces without '=' are skipped, including the single empty piece when no extras
        // are given.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // asSubclass rejects any class that is not an Activity.
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen",
                "com.norlatro.itfer.ui.MainActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 rounds of a 20 ms sleep plus a looper idle give background loads about two seconds
        // to post their results.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // Forces a fixed phone-sized layout so that the text dump and the drawing have real sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getSimpleName() + " " + intent.getExtras());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is written relative to the working directory, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== target/screen.png");
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

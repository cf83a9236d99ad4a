package com.norlatro.itfer.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norlatro.itfer.R;

/**
 * The app's screens; TAG is the screen's class name, for the log.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();

    /** Closes the screen when the title bar's back button (titleLeft) is tapped. */
    protected void finishOnTitleLeft() {
        findViewById(R.id.titleLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

package com.norlatro.itfer.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's screens; TAG is the screen's class name, for the log.
 */
public class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
}

package com.norlatro.itfer.ui.base;

import android.os.Bundle;
import android.widget.TextView;

import com.norlatro.itfer.R;

/**
 * A screen of the app whose own features are not in this code: it opens with its name as title
 * and shows the extras it was given.
 */
public class IntentShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting_geo);
        finishOnTitleLeft();
        ((TextView) findViewById(R.id.location)).setText(TAG);
        StringBuilder extras = new StringBuilder();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.append(key).append(": ").append(bundle.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.coordinates)).setText(extras);
    }
}

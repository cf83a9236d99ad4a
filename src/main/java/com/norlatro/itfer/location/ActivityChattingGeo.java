package com.norlatro.itfer.location;

import android.os.Bundle;
import android.widget.TextView;

import com.norlatro.itfer.R;
import com.norlatro.itfer.ui.base.BaseActivity;

/**
 * A place (extras latitude, longitude, location). A map is a renderer that is not rebuilt here,
 * so the screen shows the place's name and its coordinates.
 */
public class ActivityChattingGeo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting_geo);
        finishOnTitleLeft();
        ((TextView) findViewById(R.id.location)).setText(getIntent().getStringExtra("location"));
        ((TextView) findViewById(R.id.coordinates)).setText(getString(R.string.coordinates,
                getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
    }
}

/*
 * Builds a black, full-screen image view in code that scales the picture to fit while keeping its
 * proportions, and any tap finishes the screen. Glide loads the "image_uri" extra tied to this
 * activity's lifecycle and shows the default icon if loading fails.
 */
package com.norlatro.itfer.ui.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlatro.itfer.R;
import com.norlatro.itfer.ui.base.BaseActivity;

/**
 * One picture ("image_uri") on the whole screen; a tap closes it.
 */
public class SingleImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("image_uri")).error(R.mipmap.default_icon).into(image);
    }
}

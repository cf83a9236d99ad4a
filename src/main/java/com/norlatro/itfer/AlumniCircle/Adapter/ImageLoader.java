/*
 * Implements the gallery library's image loader so its pictures are drawn by Glide, scaled to the
 * width and height asked for and centre-cropped to fill the ImageView.
 */
package com.norlatro.itfer.AlumniCircle.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * How the gallery draws its pictures: with Glide.
 */
public class ImageLoader implements com.yancy.gallerypick.inter.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int width, int height) {
        Glide.with(context).load(path).override(width, height).centerCrop().into(imageView);
    }
}

package com.norlatro.itfer.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlatro.itfer.R;

public class GlideUtils {

    /** An avatar: default_icon until the picture at url has loaded, and if it cannot. */
    public static void AlumniHead(ImageView view, Context context, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon))
                .into(view);
    }
}

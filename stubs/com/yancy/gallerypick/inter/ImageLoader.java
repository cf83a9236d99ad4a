// Stand-in for the GalleryPick picture picker (not served): how the picker draws a picture.
package com.yancy.gallerypick.inter;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView, int width, int height);
}

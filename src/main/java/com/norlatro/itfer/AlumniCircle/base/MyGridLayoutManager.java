package com.norlatro.itfer.AlumniCircle.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that can be kept from scrolling, for a grid inside a scrolling list.
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}

/*
 * A LinearLayoutManager with nothing added; its one-argument constructor makes it vertical and not
 * reversed.
 */
package com.norlatro.itfer.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}

/*
 * Adds nothing to ChatBottomView; EditTextDiaLog casts its chatBottomView to this type.
 */
package com.norlatro.itfer.AlumniCircle.base;

import android.content.Context;
import android.util.AttributeSet;

import com.norlatro.itfer.view.ChatBottomView;

/**
 * The input bar of EditTextDiaLog.
 */
public class ChatBottomViewPop extends ChatBottomView {

    /**
     * The two-argument constructor is the one layout inflation uses.
     */
    public ChatBottomViewPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

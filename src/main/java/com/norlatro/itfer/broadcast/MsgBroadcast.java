package com.norlatro.itfer.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts about messages: the list changed (ACTION_MSG_UI_UPDATE), or the unread count goes
 * up or down by num (ACTION_MSG_NUM_UPDATE, extras add and num).
 */
public class MsgBroadcast {
    public static final String ACTION_MSG_UI_UPDATE = "com.norlatro.itfer.action.msg_ui_update";
    public static final String ACTION_MSG_NUM_UPDATE = "com.norlatro.itfer.action.msg_num_update";

    public static void broadcastMsgNumUpdate(Context context, boolean add, int num) {
        context.sendBroadcast(new Intent(ACTION_MSG_NUM_UPDATE).putExtra("add", add).putExtra("num", num));
    }
}

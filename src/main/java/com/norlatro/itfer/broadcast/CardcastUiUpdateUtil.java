package com.norlatro.itfer.broadcast;

/**
 * Broadcast when the user's rooms or contacts changed, for screens that list them.
 */
public class CardcastUiUpdateUtil {
    public static final String ACTION_UPDATE_UI = "com.norlatro.itfer.action.cardcast_ui_update";
}

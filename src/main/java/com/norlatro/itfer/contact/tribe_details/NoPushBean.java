package com.norlatro.itfer.contact.tribe_details;

/**
 * A room's offline-push setting: 1 no pushes while offline, 0 pushes.
 */
public class NoPushBean {
    private int offlineNoPushMsg;

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }
}

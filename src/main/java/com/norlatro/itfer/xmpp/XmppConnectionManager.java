package com.norlatro.itfer.xmpp;

/**
 * The IM connection's state: 0 and 1 connecting, 2 signed in, anything else offline.
 */
public class XmppConnectionManager {
    public static int mCurrtState;
}

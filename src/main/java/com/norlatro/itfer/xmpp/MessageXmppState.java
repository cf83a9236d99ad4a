package com.norlatro.itfer.xmpp;

/**
 * The IM connection's state as an event: 0 connecting, 1 online, 2 offline.
 */
public class MessageXmppState {
    public int xmppstate;

    public MessageXmppState(int xmppstate) {
        this.xmppstate = xmppstate;
    }
}

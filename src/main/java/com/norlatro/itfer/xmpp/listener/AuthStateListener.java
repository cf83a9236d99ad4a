/*
 * Receives each new IM connection state that ListenerManager announces.
 */
package com.norlatro.itfer.xmpp.listener;

public interface AuthStateListener {
    void onAuthStateChange(int authState);
}

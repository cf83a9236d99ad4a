package com.norlatro.itfer.xmpp;

import com.norlatro.itfer.xmpp.listener.AuthStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that listen when the IM connection's state changes.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    private final List<AuthStateListener> authStateListeners = new ArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void addAuthStateChangeListener(AuthStateListener listener) {
        authStateListeners.add(listener);
    }

    public void removeAuthStateChangeListener(AuthStateListener listener) {
        authStateListeners.remove(listener);
    }

    /** Records the new state in XmppConnectionManager, then tells each listener. */
    public void notifyAuthStateChange(int authState) {
        XmppConnectionManager.mCurrtState = authState;
        for (AuthStateListener listener : new ArrayList<>(authStateListeners)) {
            listener.onAuthStateChange(authState);
        }
    }
}

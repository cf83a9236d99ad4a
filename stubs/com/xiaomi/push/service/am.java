// Stand-in for the Xiaomi push SDK's client registry (not served): b is one client's login info,
// whose bind state changes are told to its listeners; c is that state.
package com.xiaomi.push.service;

import java.util.ArrayList;
import java.util.List;

public class am {

    public enum c {
        binding, binded, unbind
    }

    public static class b {

        /** A listener of the client's bind state. */
        public interface a {
            void a(c old, c now, int error);
        }

        /** The client's user name and its channel number, as text. */
        public String b_3;
        public String h;
        private c state = c.unbind;
        private final List<a> listeners = new ArrayList<>();

        public b(String user, String channel) {
            b_3 = user;
            h = channel;
        }

        public synchronized void a(a listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void b(a listener) {
            listeners.remove(listener);
        }

        /** Moves to a new state and tells each listener the old one, the new one and the error. */
        public void setState(c now, int error) {
            List<a> toTell;
            c old;
            synchronized (this) {
                old = state;
                state = now;
                toTell = new ArrayList<>(listeners);
            }
            for (a listener : toTell) {
                listener.a(old, now, error);
            }
        }
    }
}

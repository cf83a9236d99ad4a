// Stand-in for the Xiaomi push SDK's stats helper (not served): a() is the helper, which makes
// packets and queues them for sending; b() holds the last connection error.
package com.xiaomi.stats;

import com.xiaomi.push.thrift.b;

import java.util.ArrayList;
import java.util.List;

public class f {

    /** The last error of the push connection, or null when there is none. */
    public static class LastError {
        private volatile Throwable error;

        public Throwable a() {
            return error;
        }

        public void set(Throwable error) {
            this.error = error;
        }
    }

    private static final f HELPER = new f();
    private static final LastError LAST_ERROR = new LastError();

    private final List<b> queue = new ArrayList<>();

    public static f a() {
        return HELPER;
    }

    public static LastError b() {
        return LAST_ERROR;
    }

    public b f() {
        return new b();
    }

    public synchronized void a(b packet) {
        queue.add(packet);
    }

    /** Takes the queued packets for sending. */
    public synchronized List<b> drain() {
        List<b> packets = new ArrayList<>(queue);
        queue.clear();
        return packets;
    }
}

// Stand-in for the Xiaomi push SDK's service (not served): it runs jobs one after another on its
// own worker thread and holds the current connection to the push server.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.smack.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XMPushService extends Service {

    /** A job for the service's worker; type tells jobs apart. */
    public static abstract class i {
        protected final int type;

        public i(int type) {
            this.type = type;
        }

        public abstract void a();
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile a connection;

    public void a(final i job) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                job.a();
            }
        });
    }

    /** The current connection, or null before one is made. */
    public a h() {
        return connection;
    }

    public void connect(String host) {
        connection = new a(host);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}

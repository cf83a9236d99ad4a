package com.norlatro.itfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stub.AlumniServer;
import stub.LocalServer;
import stub.SignIn;

/** Shared by the app's tests: sign in as 张三 (2017001) with the servers' replacements seeded anew. */
public class Robo {

    public static AlumniServer signIn() throws Exception {
        SignIn.signIn(MyApplication.getInstance(), "2017001", "im2017001", "张三", "token-1", 1);
        return LocalServer.start();
    }

    /** Runs the main looper until cond holds, for up to five seconds. */
    public static void until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", cond.getAsBoolean());
    }
}

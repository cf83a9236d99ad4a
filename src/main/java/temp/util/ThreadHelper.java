/*
 * Runs a task's background step on a new thread and then its UI step on the main thread. run
 * starts a plain Thread that calls doInOtherThread and, once that returns, posts doInUIThread to a
 * Handler on the application's main Looper.
 */
package temp.util;

import android.os.Handler;

import com.norlatro.itfer.MyApplication;

public class ThreadHelper {
    public static void trunToMainThread(Runnable r) {
        // A new Handler is made per call, and the Runnable is queued, not run inline, even when
        // called from the main thread.
        new Handler(MyApplication.getInstance().getApplicationContext().getMainLooper()).post(r);
    }
    public static void run(final ChangeThread changeThread) {
        new Thread(
                new Runnable(){
                    @Override
                    public void run() {
                        changeThread.doInOtherThread();
                        // Not reached if doInOtherThread throws, since the exception ends the
                        // thread before the post.
                        trunToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                changeThread.doInUIThread();
                            }
                        });
                    }
                }
        ).start();
    }
    /**
     * Any result must pass from the first step to the second through the implementer's own fields.
     */
    public interface  ChangeThread {
        void doInOtherThread();
        void doInUIThread();
    }
}

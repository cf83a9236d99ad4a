/*
 * Checks under Robolectric that ThreadHelper.run calls doInOtherThread off the main thread and
 * then doInUIThread on it, and that trunToMainThread queues its runnable on the main looper
 * instead of running it at once.
 */
package temp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadHelperTest {

    @Test
    public void runWorksOffTheMainThreadThenPostsToIt() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        ThreadHelper.run(new ThreadHelper.ChangeThread() {
            @Override
            public void doInOtherThread() {
                threads.add(Thread.currentThread());
            }

            @Override
            public void doInUIThread() {
                threads.add(Thread.currentThread());
            }
        });
        // The UI half waits in the main looper's queue, which Robolectric runs only when the
        // looper is idled. So the loop sleeps and idles at most 200 times, about two seconds,
        // until both calls are recorded.
        for (int i = 0; i < 200 && threads.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, threads.size());
        // The order is checked as well: index 0 must be the background call and index 1 the
        // main-thread call.
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(1));

        final boolean[] ran = {false};
        ThreadHelper.trunToMainThread(() -> ran[0] = true);
        // The runnable has not run yet because it is only queued; the idle call on the next line
        // runs it.
        assertTrue(!ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }
}

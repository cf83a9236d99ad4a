/*
 * Robolectric tests that bind a client on an XMPushService connected to push.example, move it out
 * of am.c.binding, and then read what f.a().drain() returns. Before each read, drainWorker waits
 * for the service's worker queue, because the tests expect packets only after the jobs posted by a
 * state change have run. The service and client fields are shared by the steps of one test, and
 * tearDown resets f.b() and f.a() so nothing from one test reaches the next.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.am;
import com.xiaomi.push.thrift.b;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BindStatsTest {

    /**
     * create() runs the service's onCreate before any test uses it. JUnit builds a new test
     * instance per test, so each test gets its own service and worker thread.
     */
    private final XMPushService service = Robolectric.buildService(XMPushService.class).create().get();
    /**
     * The success test expects "user-7" back in packet.user and "3" back as the int 3 in
     * packet.channel.
     */
    private final am.b client = new am.b("user-7", "3");

    @After
    public void tearDown() {
        // The unbind test sets f.b() and reads packets through f.a(), so both are reset here;
        // otherwise a leftover exception or packet would change the next test's counts.
        f.b().set(null);
        f.a().drain();
    }

    /** Starts a recorder while the client binds, moves the client on, and waits for the jobs. */
    private List<b> bind(am.c now, int error) throws InterruptedException {
        service.connect("push.example");
        // Order matters: the client is in binding when a(...).a() runs, and it is moved on only
        // afterwards, so each call makes exactly one change out of binding.
        client.setState(am.c.binding, 0);
        new a(service, client).a();
        client.setState(now, error);
        // drainWorker runs before drain so that packets posted as worker jobs by the change are
        // present when f.a() is read.
        drainWorker();
        return f.a().drain();
    }

    private void drainWorker() throws InterruptedException {
        // This latch job is queued behind every earlier job, and the service runs its jobs in
        // order on one thread, so the countdown means they have all finished. The 5-second await
        // makes a stuck worker fail the test instead of hanging it.
        final CountDownLatch done = new CountDownLatch(1);
        service.a(new XMPushService.i(0) {
            @Override
            public void a() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aSuccessfulBindSendsOnePacketAndStopsListening() throws Exception {
        List<b> packets = bind(am.c.binded, 0);
        assertEquals(1, packets.size());
        b packet = packets.get(0);
        assertEquals(com.xiaomi.push.thrift.a.BIND_SUCCESS.a(), packet.b_3);
        assertEquals("push.example", packet.host);
        assertEquals("user-7", packet.user);
        assertEquals(3, packet.channel);
        assertEquals(1, packet.c);

        // On its own, unbind with error 17 gives a read-timeout packet (see the unbind test). Here
        // the test expects nothing, because the client already reported its success.
        client.setState(am.c.unbind, 17);
        drainWorker();
        assertTrue(f.a().drain().isEmpty());
    }

    @Test
    public void theFirstChangeOutOfBindingIsKeptAndEveryChangePostsAJob() throws Exception {
        service.connect("push.example");
        a recorder = new a(service, client);
        recorder.a();
        // This change starts from unbind rather than binding, so the test expects a job but no
        // packet.
        recorder.a(am.c.unbind, am.c.binding, 0);
        drainWorker();
        assertTrue(f.a().drain().isEmpty());
        // Both changes below start from binding, and both packets are expected to be BIND_SUCCESS
        // even though the second goes to unbind with 17. The first change out of binding decides
        // the result, while each change still posts its own job.
        recorder.a(am.c.binding, am.c.binded, 0);
        recorder.a(am.c.binding, am.c.unbind, 17);
        drainWorker();
        List<b> packets = f.a().drain();
        assertEquals(2, packets.size());
        for (b packet : packets) {
            assertEquals(com.xiaomi.push.thrift.a.BIND_SUCCESS.a(), packet.b_3);
        }
    }

    @Test
    public void anUnbindIsReportedByItsError() throws Exception {
        // Each bind call connects and puts the client back in binding, so the calls are
        // independent. Error 17 maps to BIND_TCP_READ_TIMEOUT and 21 to BIND_TIMEOUT, while 11
        // gives no packet. Error 5 gives a packet only once f.b() holds an exception.
        assertEquals(com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a(), bind(am.c.unbind, 17).get(0).b_3);
        assertEquals(com.xiaomi.push.thrift.a.BIND_TIMEOUT.a(), bind(am.c.unbind, 21).get(0).b_3);
        assertTrue(bind(am.c.unbind, 11).isEmpty());
        assertTrue("no last connection error, no packet", bind(am.c.unbind, 5).isEmpty());

        f.b().set(new SocketTimeoutException("read timed out"));
        b packet = bind(am.c.unbind, 5).get(0);
        assertEquals(com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a(), packet.b_3);
        // The expected message is the exception's simple class name, a colon and a space, then its
        // message.
        assertEquals("SocketTimeoutException: read timed out", packet.message);
    }
}

// Stand-in for the Xiaomi push SDK's stats job (not served): run on the service's worker, it has
// the bind recorder send its packet.
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;

class b extends XMPushService.i {

    private final a recorder;

    b(a recorder, int type) {
        super(type);
        this.recorder = recorder;
    }

    @Override
    public void a() {
        recorder.c();
    }
}

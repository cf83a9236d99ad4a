package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.am;

/**
 * Records only the first state change out of binding, then sends one stats packet for it from c().
 */
class a implements am.b.a {

	private XMPushService a_4;
	private am.b b;

	private boolean f_2 = false;
	private am.c d_2;
	private int e;

	private com.xiaomi.smack.a c_3;

	a(XMPushService service, am.b manager) {
		this.a_4 = service;
		this.d_2 = am.c.binding;
		this.b = manager;
	}

	private void b() {
		b.b(this);
	}

	final void c() {
		b();
		// Nothing is sent until a change out of binding has been recorded by a(old, now, error).
		if (!f_2) {
			return;
		}

		// Error code 11 sends no packet at all.
		if(e == 11){
			return ;
		}

		com.xiaomi.push.thrift.b pushPacket = f.a().f();

		switch(d_2){
		case binded:
			pushPacket.b_3 = com.xiaomi.push.thrift.a.BIND_SUCCESS.a();
			break;
		case unbind:
			if(e == 17){
				pushPacket.b_3 = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a();
			}else if(e == 21){
				pushPacket.b_3 = com.xiaomi.push.thrift.a.BIND_TIMEOUT.a();
			}else{
				try{
					d.a result = d.c(f.b().a());
					pushPacket.b_3 = result.a.a();
					pushPacket.c(result.b);
				}catch(NullPointerException ex){
					pushPacket = null;
				}
			}

			break;
		default:
			break;
		}

		if (pushPacket != null) {
			pushPacket.b(c_3.d());
			pushPacket.d(b.b_3);
			pushPacket.c = 1;
			try {
				// A non-numeric value skips this field; the packet is still sent.
				pushPacket.a((byte) Integer.parseInt(b.h));
			} catch (NumberFormatException ex) {
			}
			f.a().a(pushPacket);
		}

	}

	void a() {
		b.a(this);
		c_3 = a_4.h();
	}

	@Override
	public void a(am.c old, am.c now, int error) {
		// Later state changes never overwrite the first recorded one.
		if (!f_2) {
			if (old == am.c.binding) {
				this.d_2 = now;
				this.e = error;
				this.f_2 = true;
			}
		}

		// A task is posted on every state change, recorded or not.
		a_4.a(new b(this, 4));
	}

}

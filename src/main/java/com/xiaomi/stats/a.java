/*
 * Watches one client login for its first state change out of binding, then builds a packet from
 * that change. a() registers this listener and captures the service's connection, so it must run
 * before c(), which reads the connection. The callback records the new state and error once and
 * posts a b built with this and 4 to the service. c() unregisters and, if something was recorded,
 * fills in and submits a packet.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.am;

class a implements am.b.a {

	private XMPushService service;
	private am.b clientLoginInfo;

	/**
	 * This flips to true only once, so later transitions do not overwrite the stored state and
	 * error.
	 */
	private boolean recorded = false;
	private am.c state;
	private int error;

	private com.xiaomi.smack.a connection;

	a(XMPushService service, am.b clientLoginInfo) {
		this.service = service;
		this.state = am.c.binding;
		this.clientLoginInfo = clientLoginInfo;
	}

	private void removeListener() {
		clientLoginInfo.b(this);
	}

	final void c() {
		removeListener();
		// Nothing is submitted if no transition out of binding was seen, or if the recorded error
		// was 11.
		if (!recorded) {
			return;
		}

		if(error == 11){
			return ;
		}

		com.xiaomi.push.thrift.b pushPacket = f.a().f();

		// binded and unbind each choose a code. Any other state leaves b_3 unset, but the packet
		// is still submitted.
		switch(state){
		case binded:
			pushPacket.b_3 = com.xiaomi.push.thrift.a.BIND_SUCCESS.a();
			break;
		case unbind:
			// Errors 17 and 21 map to fixed codes. Any other error takes its code and extra value
			// from d.c, and a NullPointerException there discards the packet.
			if(error == 17){
				pushPacket.b_3 = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT.a();
			}else if(error == 21){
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
			pushPacket.b(connection.d());
			pushPacket.d(clientLoginInfo.b_3);
			pushPacket.c = 1;
			try {
				// h is parsed as an int and then narrowed to a byte, so "200" becomes -56. A
				// non-numeric value leaves this field unset.
				pushPacket.a((byte) Integer.parseInt(clientLoginInfo.h));
			} catch (NumberFormatException ex) {
			}
			f.a().a(pushPacket);
		}

	}

	void a() {
		clientLoginInfo.a(this);
		connection = service.h();
	}

	@Override
	public void a(am.c old, am.c now, int error) {
		if (!recorded) {
			if (old == am.c.binding) {
				this.state = now;
				this.error = error;
				this.recorded = true;
			}
		}

		// This is posted on every callback, including ones after the first transition has been
		// recorded.
		service.a(new b(this, 4));
	}

}

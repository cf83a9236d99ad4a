// Stand-in for the Xiaomi push SDK's stats packet (not served): b_3 is the event type's code and c
// the count of events; the host, the message, the user and the channel are set by methods.
package com.xiaomi.push.thrift;

public class b {

    public int b_3;
    public int c;
    public String host;
    public String message;
    public String user;
    public byte channel;

    public b b(String host) {
        this.host = host;
        return this;
    }

    public b c(String message) {
        this.message = message;
        return this;
    }

    public b d(String user) {
        this.user = user;
        return this;
    }

    public b a(byte channel) {
        this.channel = channel;
        return this;
    }
}

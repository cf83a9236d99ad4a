// Stand-in for the Xiaomi push SDK's stats event types (not served); a() is the code a packet carries.
package com.xiaomi.push.thrift;

public enum a {
    BIND_SUCCESS(1),
    BIND_TCP_READ_TIMEOUT(2),
    BIND_TIMEOUT(3),
    BIND_UNKNOWN_HOST(4),
    BIND_TCP_ERR(5),
    BIND_FAIL(6);

    private final int code;

    a(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}

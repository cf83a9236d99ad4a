// Stand-in for the Xiaomi push SDK's error classifier (not served): c(error) gives the stats event
// type for a connection error and its message. A null error throws NullPointerException.
package com.xiaomi.stats;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class d {

    public static class a {
        public com.xiaomi.push.thrift.a a;
        public String b;
    }

    public static a c(Throwable error) {
        a result = new a();
        result.b = error.getClass().getSimpleName() + ": " + error.getMessage();
        if (error instanceof SocketTimeoutException) {
            result.a = com.xiaomi.push.thrift.a.BIND_TCP_READ_TIMEOUT;
        } else if (error instanceof UnknownHostException) {
            result.a = com.xiaomi.push.thrift.a.BIND_UNKNOWN_HOST;
        } else if (error instanceof IOException) {
            result.a = com.xiaomi.push.thrift.a.BIND_TCP_ERR;
        } else {
            result.a = com.xiaomi.push.thrift.a.BIND_FAIL;
        }
        return result;
    }
}

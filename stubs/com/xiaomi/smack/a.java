// Stand-in for the Xiaomi push SDK's connection (not served): a connection to one push host.
package com.xiaomi.smack;

public class a {

    private final String host;

    public a(String host) {
        this.host = host;
    }

    /** The host this connection goes to. */
    public String d() {
        return host;
    }
}

// Stand-in for the NetworkBench APM URL connection wrapper
// (com.networkbench.agent.impl.instrumentation.NBSInstrumentation), which no registry serves.
// The connection is handed back unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}

// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.NBSAppAgent), which no
// registry serves. Nothing is monitored or reported: starting the agent and the crash messages
// do nothing.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {

    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }
}

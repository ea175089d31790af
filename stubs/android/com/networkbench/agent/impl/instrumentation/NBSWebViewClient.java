// Stand-in for the NetworkBench APM web view client
// (com.networkbench.agent.impl.instrumentation.NBSWebViewClient), which no registry serves.
// It is a plain WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}

/*
 * Shows the web page whose address arrives in the "url" extra, as AccoUtils does for the
 * pay-password flow, keeping every link inside the same WebView. A JavaScript bridge named "jsObj"
 * lets the page end the activity with RESULT_OK through onClose. The loading indicator follows
 * page start and finish events, and SSL errors stop the load.
 */
package com.valnolor.cpb.account;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;

/**
 * ClassName WebViewPayActivity <br>
 * <p/>
 * Function: 支付密码设置 <br>
 */
public class WebViewPayActivity extends BaseActivity {

    /**
     * Assigned in onCreate before setupWebView runs, which depends on it being set.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_pay);
        setHomeButtonEnabled(true);
        setTitle("");
        String url = getIntent().getStringExtra("url");
        // When the string extra is empty, the extras bundle is also read for "url".
        if (TextUtils.isEmpty(url)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
            }
        }
        webView = (WebView) findViewById(R.id.web_view);
        setupWebView(url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(String url) {
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showMessage("网络请求失败!");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling drops any page with a certificate error, which then never loads.
                handler.cancel();
            }
        });

        // Page script calls jsObj.onClose(). The name must match the page, and JavaScript must be
        // enabled above for the call to work.
        webView.addJavascriptInterface(new JsToJava(), "jsObj");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("WebViewPayActivity", "progress-->" + newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    public final class JsToJava {
        @JavascriptInterface
        public void onClose() {
            // The result is set before finish so the starting activity receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }
}

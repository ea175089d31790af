/*
 * Shows the broadcast page in a WebView and lets the page's script send the user to a trading
 * instrument. onEnter records an analytics event and calls loadPage, which enables JavaScript,
 * registers two bridge objects, sets a chrome client that hides the progress indicator at full
 * progress, and loads the URL. onLeave stops loading. JavascriptInterface methods run off the main
 * thread, so getStock puts the code and name in a Message for LiveHandler. LiveHandler then starts
 * the AU category with that data, unless the fragment has already been collected.
 */
package com.valnolor.cpb.aush;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.lang.ref.WeakReference;

/**
 * 广播室
 */
public class AuLiveFragment extends NavPanelFragment {
    private WebView webView;
    /**
     * A Handler created without a Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new LiveHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pv = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) pv.findViewById(R.id.wv);
        configureWebView(webView);
        return pv;
    }

    @Override
    public void onLeave() {
        // webView stays null until onCreateView has run.
        if (null != webView)
            webView.stopLoading();
    }

    @Override
    public void onEnter() {
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_RADIO.eventId);
        Logger.log("", this, getArguments());
        // loadPage uses webView without a null check, so onEnter must come after onCreateView.
        loadPage();
    }

    private WebView configureWebView(WebView webView) {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams vll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setBackgroundColor(getResources().getColor(R.color.page_bkgd));
        return webView;
    }

    /**
     * load page from url
     */
    public void loadPage() {
        // The progress key "webView load" must match the key passed to dismissProgress in
        // onProgressChanged.
        showProgress("webView load");
        webView.setVisibility(View.VISIBLE);

        // 禁止使用 JS 弹出对话框、窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setJavaScriptEnabled(true);

        // 与JS交互
        webView.addJavascriptInterface(new JsToJava(), "GET_CLIENT_DATA");
        // 向js  提供交易代码
        webView.addJavascriptInterface(new JSToStockCode(), "jsStock");

        String url = WebUrls.getBroadcastGoldUrl() ;
        webView.loadDataWithBaseURL(url, null, "text/html", "utf-8", null);

        // Each loadPage call sets a new chrome client that replaces the previous one.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // Only full progress hides the indicator, so a load that never reaches 100 leaves
                // it showing.
                if(newProgress == 100)
                    AuLiveFragment.this.dismissProgress("webView load");
                super.onProgressChanged(view, newProgress);
            }
        });
        UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_RADIO_LOAD.eventId);
        webView.loadUrl(url);
    }

    public final class JsToJava {
         @JavascriptInterface
        public String fetch() {
            return "";
        }

    }


    public  final class JSToStockCode {
        @JavascriptInterface
        public void getStock(String stockcode , String stockName){

            /* 友盟统计事件点击 */
            UmengAnalytics.onEvent(getContext(), GAEvents.JYH_GOLD_RADIO_CLICK.eventId);

            // obtainMessage sets this handler as the target, so sendToTarget delivers the message
            // to LiveHandler. The value in what is never read there.
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("stockCode" , stockcode);
            bundle.putString("stockName" , stockName);
            message.setData(bundle);
            message.what = 0;
            message.sendToTarget();
            return ;
        }
    }

    /**
     * The weak reference lets the fragment be collected while messages are still queued. A message
     * that arrives after that is dropped.
     */
    private static class LiveHandler extends Handler{
        private final WeakReference<AuLiveFragment> fragmentRef;
        public LiveHandler(AuLiveFragment fragment){
            fragmentRef = new WeakReference<AuLiveFragment>(fragment);
        }
        @Override
        public void handleMessage(Message message){
            AuLiveFragment fragment = fragmentRef.get();
            if(null != fragment){
                // Opens the AU category at index 0 and hands on the bundle holding stockCode and
                // stockName.
                fragment.startCategory(NavCategory.AU , 0 , message.getData());
            }
        }
    }
}

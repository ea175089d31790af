/*
 * Shows the AG live-broadcast web page in a WebView and lets the page's JavaScript send a chosen
 * product back to the app. Each time the panel is entered, an analytics event is logged and the
 * page is reloaded with cache, history and form data cleared; leaving the panel stops loading.
 * When the page calls jsStock.getStock, the code and name are packed into a Bundle and posted
 * through a Handler, which opens the AG category at page 0 with that Bundle. The Handler holds
 * only a weak reference, so a queued message does not keep the fragment alive.
 */
package com.valnolor.cpb.agsh;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

import java.lang.ref.WeakReference;

public class AgLiveFragment extends NavPanelFragment {

	private WebView webView;

	@Override
	public void onEnter() {
		UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_RADIO.eventId);	//白银直播
		Logger.log("", this, getArguments());
		// loadPage uses webView without a null check, so this must run after onCreateView has
		// assigned it.
		loadPage();
	}

	@Override
	public void onLeave() {
		if (webView != null)
			webView.stopLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview, container, false);
		// This field is the only reference that loadPage and onLeave use to reach the view.
		webView = (WebView) view.findViewById(R.id.wv);
		configureWebView(webView);
		return view;
	}

	private WebView configureWebView(WebView w) {
		w.setFocusable(true);
		w.setFocusableInTouchMode(true);
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		w.setBackgroundColor(getResources().getColor(R.color.page_bkgd));
		w.setWebViewClient(new NBSWebViewClient() {
			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		return w;
	}

	public final class JSToStockCode {
		@JavascriptInterface
		public void getStock(String stock_code, String name) {
			UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_RADIO_CLICK.eventId);	//从白银直播内点击某个产品
			Message msg = handler.obtainMessage();
			final Bundle b = new Bundle();
			b.putString("stockCode", stock_code);
			b.putString("stockName", name);
			msg.setData(b);
			// handleMessage ignores what and reads only the data Bundle with the stockCode and
			// stockName keys.
			msg.what = 0;
			msg.sendToTarget();
		}
	}

	/**
	 * A Handler built in a field initializer binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private final Handler handler = new LiveHandler(this);

	private static class LiveHandler extends Handler {
		private final WeakReference<AgLiveFragment> fragmentRef;

		public LiveHandler(AgLiveFragment fragment) {
			this.fragmentRef = new WeakReference<AgLiveFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A null referent means the fragment has already been collected, so the message is
			// dropped.
			AgLiveFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.startCategory(NavCategory.AG, 0, msg.getData());
			}
		}
	}

	// js调用Android的方法
	public final class JsToJava {
		@JavascriptInterface
		public String fetch() { return ""; }
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadPage() {
		// The key "webView load" must match the one in onProgressChanged, which dismisses the
		// progress indicator once progress reaches 100.
		showProgress("webView load");
		webView.setVisibility(View.VISIBLE);
		WebSettings sets = webView.getSettings();
		sets.setSupportZoom(true); // 支持缩放
		sets.setBuiltInZoomControls(true); // 启用内置缩放装置
		// No-cache mode together with the clears below means every entry fetches a fresh page.
		sets.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		WebSettings webSet = webView.getSettings();
		webSet.setSupportZoom(true); // 若为false，则该WebView不可缩放
		webSet.setJavaScriptCanOpenWindowsAutomatically(false);
		webSet.setJavaScriptEnabled(true); // web页面可以使用javascry 设置js可用
		// These names are the global objects the page's JavaScript calls, for example
		// jsStock.getStock(code, name).
		webView.addJavascriptInterface(new JsToJava(), "GET_CLIENT_DATA");
		webView.addJavascriptInterface(new JSToStockCode(), "jsStock"); // 添加股票Java处理名称转换对象
		getActivity().getApplicationContext();
		String url = WebUrls.getBroadcastUrl(NavCategory.AG);
		// The chrome client is set before loadUrl so that this load's progress updates reach it.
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
				if (newProgress == 100)
					dismissProgress("webView load");
				super.onProgressChanged(view, newProgress);
			}
		});
		UmengAnalytics.onEvent(getContext(), GAEvents.JYH_SILVER_RADIO_LOAD.eventId);	//从白银直播进入直播页面
		webView.loadUrl(url);
	}
}

/*
 * LinearLayout that shows HTML or a page in a WebView it recreates on each load. The previous
 * WebView has its cache, history, form data, webview databases and session cookies cleared, then
 * is removed and destroyed before a fresh one is added. loadUrl also enables JavaScript, shows the
 * activity's loading indicator while a page loads, cancels on SSL errors and exposes two script
 * bridges. One bridge closes the activity; the other forwards a boolean answer to the FlagCallback
 * listener.
 */
package com.valnolor.cpb.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.valnolor.comm.log.Logger;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.FlagCallback;
import com.cydarex.jyh.ui.base.BaseCompatActivity;

/**
 * 理财产品WEBVIEW
 * 
 * 
 */
public class WealthManagementProductsWebview extends LinearLayout {

	private int mode = 0;
	LinearLayout webViewContainer;

	/**
	 * Last URL passed to loadUrl.
	 */
	public String url = "http://www.baidu.com/";
	WebView webView = null;
	private String cashdeskUrl = "https://test.cashdesk.example/cashdesk-web/view/recharge.html";
	/**
	 * Activity from the latest load, used by the page callbacks and the close bridge.
	 */
	private BaseCompatActivity activity;

	/**
	 * Each call creates a new WebView, inflates the layout into this view on the first call only,
	 * and adds the WebView to the container found in that layout.
	 */
	@SuppressWarnings("deprecation")
	private WebView getWebView() {
		WebView webView = new WebView(context);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (webViewContainer == null) {
			View layout = inflater.inflate(
					R.layout.wealth_management_products_webview, this, true);
			webViewContainer = (LinearLayout) layout.findViewById(R.id.webviewid);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webViewContainer.addView(webView, params);
		webView.setScrollbarFadingEnabled(false);

		return webView;
	}

	/**
	 * Constructor context, used to create WebViews and to delete the webview databases.
	 */
	private Context context;

	public WealthManagementProductsWebview(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Loads the string as UTF-8 HTML with no base URL into a new WebView. Unlike loadUrl, it sets
	 * no client, no bridges and no JavaScript.
	 */
	public void loadHtml(String data, BaseActivity activity) {
		this.activity = activity;
		if (webView != null) {
			// 清缓存。无论什么请求都先从网络上获取，包括history.go(-1)
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 清除缓存
			webView.clearCache(true);
			// 清除当前webview访问的历史记录 只会webview访问历史记录里的所有记录除了当前访问记录
			webView.clearHistory();
			// 这个api仅仅清除自动完成填充的表单数据，并不会清除webview存储到本地的数据。
			webView.clearFormData();
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
			CookieManager.getInstance().removeSessionCookie();

			// Removing the old WebView before getWebView adds a new one keeps a single WebView in
			// the container.
			webViewContainer.removeView(webView);
			webView.destroy();
			webView = null;
		}
		webView = getWebView();
		webView.loadData(data, "text/html; charset=UTF-8", null);

	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@SuppressWarnings("deprecation")
	public void loadUrl(final String url, BaseCompatActivity activity) {
		this.activity = activity;
		this.url = url;

		if (webView != null) {
			// 清缓存。无论什么请求都先从网络上获取，包括history.go(-1)
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 清除缓存
			webView.clearCache(true);
			// 清除当前webview访问的历史记录 只会webview访问历史记录里的所有记录除了当前访问记录
			webView.clearHistory();
			// 这个api仅仅清除自动完成填充的表单数据，并不会清除webview存储到本地的数据。
			webView.clearFormData();
			// 删除
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
			CookieManager.getInstance().removeSessionCookie();

			webViewContainer.removeView(webView);
			webView.destroy();
			webView = null;
		}
		webView = getWebView();
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NBSWebViewClient() {

			// Every navigation loads in this same WebView instead of going to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The loading indicator shows when a page starts and is dismissed when it finishes
				// or fails.
				WealthManagementProductsWebview.this.activity.showLoading();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WealthManagementProductsWebview.this.activity.dismissLoading();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				WealthManagementProductsWebview.this.activity.dismissLoading();
				ToastUtils.showShort("网络请求失败!");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书校验失败时拒绝加载
				handler.cancel();
			}

		});
		// Page scripts reach JsToJava as jsObj and JsToJava2 as questionSurvey.
		webView.addJavascriptInterface(new JsToJava(), "jsObj");

		webView.addJavascriptInterface(new JsToJava2(), "questionSurvey");
		// Only logs load progress; the other overrides just call super.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			public void onReceivedTitle(WebView window, String title) {
				super.onReceivedTitle(window, title);
			}

			public void onProgressChanged(WebView view, int newProgress) {

				Logger.debug("com.cydarex.jyh_App", "progress-->"
						+ newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.loadUrl(this.url);
	}

	/**
	 * Receives answers from the questionSurvey bridge; it may be null.
	 */
	private FlagCallback jsListener;

	public void setOnJSBooleanListener(FlagCallback listener) {
		jsListener = listener;
	}

	/**
	 * Page scripts call bridge methods on a WebView background thread, not the main thread, so the
	 * listener runs on that thread too.
	 */
	final class JsToJava2 {
		@JavascriptInterface
		public void getAnswer(boolean b) {
			Logger.log("getAnswer", b);
			if (jsListener != null) {
				jsListener.apply(b);
			}
		}
	}

	/**
	 * Lets the page end the flow: sets result -1, which is Activity.RESULT_OK, and finishes the
	 * activity.
	 */
	final class JsToJava {
		@JavascriptInterface
		public void onClose() {
			activity.setResult(-1);
			activity.finish();
		}
	}

}

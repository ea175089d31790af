/*
 * Shows a web page in a WebView, with the URL, title and flags taken from the launching intent's
 * extras. onCreate sets the layout and toolbar, then initViews reads the extras, wires the QR-code
 * buttons when downTwoCode is set, and calls loadWebPage. That method configures the WebView,
 * starts the load and shows a loading indicator, which the chrome client dismisses at 100%
 * progress. The toolbar's right button toggles a save panel whose Save button copies a bundled PNG
 * from assets to external storage and asks the media scanner to index it.
 */
package com.valnolor.cpb.account.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.IoUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.NotificationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MyWebView extends BaseActivity implements View.OnClickListener {
	WebView webView;

	private String orderUrl;// 订单地址
	private Context context;
	private String qrCodeUrl = "https://static.payments.example/mstatic/img/cpb/qrcode.png";

	private boolean downTwoCode = false;// 是否要生成二维码图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webwiew);
		setupToolbar(true);
		context = this;

		initViews();
	}

	@Override
	public void finish() {
		super.finish();
		NotificationHelper.markReadIfRequired(this);
	}

	private ViewGroup saveCodesContainer;
	private ImageButton toolbarRightButton;

	private void initViews() {

		saveCodesContainer = (ViewGroup) findViewById(R.id.saveCodes);
		toolbarRightButton = (ImageButton) findViewById(R.id.toolbar_right_button);
		cancelButton= (Button)findViewById(R.id.btn_cancel);
		saveButton= (Button)findViewById(R.id.buttonSave);
		webView = (WebView) findViewById(R.id.wv_page);
		
		// 获取地址
		Bundle b = getIntent().getExtras();

		// The extras bundle must be present here; each boolean flag read from it falls back to
		// false when the key is missing.
		downTwoCode = b.getBoolean("downTwoCode", false);

		// Only in this mode are Cancel, Save and the toolbar button wired to onClick; otherwise
		// the toolbar button is hidden and none of them gets a listener.
		if(downTwoCode){
			cancelButton.setOnClickListener(this);
			saveButton.setOnClickListener(this);
			toolbarRightButton.setVisibility(View.VISIBLE);
			toolbarRightButton.setOnClickListener(this);
		}else
			toolbarRightButton.setVisibility(View.GONE);
		
		orderUrl = b.getString("orderUrl");

		setTitle(b.getString("titleL"));

		loadWebPage(orderUrl);

		// 是否隐藏toolbar
		if (b.getBoolean("hide_bar")) {
			getSupportActionBar().hide();
		}

		// Read after the page load has started; isSessionEnabled returns this value.
		requiresUnlock=b.getBoolean("requires_unlock", false);
	}

	private boolean requiresUnlock;

	public void loadWebPage(String url) {
		webView.setVisibility(View.VISIBLE);
		
		webView.setBackgroundColor(0); // 设置背景色

		WebSettings webSettings = webView.getSettings();

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		webSettings.setJavaScriptEnabled(true);

		// Every link stays in this WebView: calling loadUrl and returning true keeps the system
		// from handing the URL to another app.
		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d("com.cydarex.jyh_App", url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时拒绝继续加载
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				
				super.onLoadResource(view, url);
				Logger.d("com.cydarex.jyh_App",  "url--->"+url);
				
			}
		});
		// Exposes a JsToJava instance to page scripts under the name GET_CLIENT_DATA; scripts can
		// call only its methods marked @JavascriptInterface.
		webView.addJavascriptInterface(new JsToJava(),
				"GET_CLIENT_DATA");
		webView.loadUrl(url);
		
		webView.setWebChromeClient(new WebChromeClient(){
			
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
				
				Logger.d("com.cydarex.jyh_App", "progress-->"+newProgress);
				// Hides the indicator that showLoading starts at the end of loadWebPage, once the
				// page reports full progress.
				if(newProgress==100){
					dismissLoading();
				}
				super.onProgressChanged(view, newProgress);
			}
			
		
		});


		// Any touch on the page hides the save panel; returning false lets the WebView still
		// handle the touch for scrolling and links.
		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				findViewById(R.id.saveCodes).setVisibility(View.GONE);
				
				return false;
			}
		});
		


		showLoading();

	}

	private Button cancelButton,saveButton;
	
	@Override
	public void onClick(View view) {
		// The enter and exit trace calls bracket every click, including ids that fall through to
		// default.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {

		case R.id.toolbar_right_button:
			// Toggles the panel; the analytics event is sent only when the panel is being opened.
			if(saveCodesContainer.getVisibility() == View.VISIBLE){
				saveCodesContainer.setVisibility(View.GONE);
			}else{
				UmengAnalytics.onEvent(this,
						GAEvents.MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE.eventId);
				saveCodesContainer.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonSave:
			UmengAnalytics.onEvent(this,
					GAEvents.MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE_QRCODE.eventId);
			saveQrCodeToAlbum();
			// The panel is hidden after every save attempt, since saveQrCodeToAlbum catches its
			// own exceptions and never reports failure.
			saveCodesContainer.setVisibility(View.GONE);
			break;

		case R.id.btn_cancel:
			UmengAnalytics.onEvent(this,
					GAEvents.MYACCOUNT_MYSETUP_ABOUT_WEIXIN_MORE_CANCEL.eventId);
			((ViewGroup) findViewById(R.id.saveCodes)).setVisibility(View.GONE);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();

	}
	private void saveQrCodeToAlbum() {
		FileOutputStream fos = null;
		InputStream in = null;
		
		try {
			String trg = Environment.getExternalStorageDirectory() + "/wex";
			File file =new File( Environment.getExternalStorageDirectory() + "/wex");
			in = context.getResources().getAssets().open("jyh/twoDimensionCode.png");
			if (!file.exists()) {
				file.mkdirs();
			}
			fos = new FileOutputStream(trg +"/"+"twoDimensionCode.png" );
			IoUtils.copy(in, fos);
			 // 最后通知图库更新 
			 context.sendBroadcast(new Intent( 
			 Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  
			 Uri.parse("file://"  + trg +"/"+"twoDimensionCode.png" 	)));
			 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			IoUtils.closeQuietly(fos,in);

		}
	}


	/**
	 * Bridge object given to the page; its one method fetch returns an empty string to the calling
	 * script.
	 */
	static final class JsToJava {

		@JavascriptInterface
		public String fetch() {

			return "";


		}

	}

	/**
	 * Returns the requires_unlock extra read in initViews, false when that extra is absent.
	 */
	@Override
	public boolean isSessionEnabled() {
		return requiresUnlock;
	}

}

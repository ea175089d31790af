/*
 * A configurable confirm dialog. Setters store the title, message and button labels in fields.
 * onCreate reads them once to choose between a single button and a cancel/OK pair. updateViews,
 * run from onCreate and again on every show, copies the text fields into the views. Button clicks
 * report to an optional DialogCallback and then dismiss. show also stretches the window to the
 * display width, which requires the dialog to be built with an Activity context.
 */
package com.valnolor.cpb.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
	private String title;
	private String topContent;
	private String message;
	private SpannableString appendedText;
	private SpannableString spannedContent;
	private String confirmText;
	private String cancelText;
	private DialogCallback callback;
	private boolean singleButtonMode = false;
	private boolean showImage = false;
	private int iconResId;
	private StringBuilder htmlContent = null;
	private boolean showTop = false;
	private boolean cancelEnabled = true;
	private boolean showLoading = false;
	private boolean showTitle = true;
	private ImageView iconImage;
	public TextView contentText;
	private TextView titleText;
	private TextView topText;
	private TextView cancelButton;
	private TextView okButton;
	private TextView singleButton;
	private FrameLayout doubleButtonLayout;
	private ProgressBar loadingBar;
	private Context context;

	public MessageDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		this.topText = ((TextView) findViewById(R.id.dialog_img_above));
		this.titleText = ((TextView) findViewById(R.id.dialog_textView1));
		// showTitle is read only here, so setShowTitle must be called before the first show.
		if (this.showTitle)
			this.titleText.setVisibility(View.VISIBLE);
		else {
			this.titleText.setVisibility(View.GONE);
		}
		this.iconImage = ((ImageView) findViewById(R.id.dialog_img));
		this.contentText = ((TextView) findViewById(R.id.dialog_textView2));

		this.doubleButtonLayout = ((FrameLayout) findViewById(R.id.dialog_button_double));
		this.cancelButton = ((TextView) findViewById(R.id.dialog_button_cancel));
		this.cancelButton.setOnClickListener(this);
		// setOnClickListener marks a view clickable, so setClickable(false) has to come after it
		// to take effect; the listener itself stays attached.
		if (!this.cancelEnabled) {
			this.cancelButton.setClickable(false);
			this.cancelButton.setTextColor(Color.parseColor("#666666"));
		}

		this.okButton = ((TextView) findViewById(R.id.dialog_button_ok));
		this.okButton.setOnClickListener(this);

		this.singleButton = ((TextView) findViewById(R.id.dialog_button_single));
		this.loadingBar = ((ProgressBar) findViewById(R.id.pb_loading));
		if (this.showLoading)
			this.loadingBar.setVisibility(View.VISIBLE);
		this.singleButton.setOnClickListener(this);
		// Null or empty labels fall back to string resources.
		if (this.title == null || "".equals(this.title))
			this.title = this.context.getResources().getString(R.string.remind);
		// Leaving the cancel label unset is what switches the dialog to the single button, which
		// shows the confirm text; setting any cancel text keeps the two-button layout.
		if (this.cancelText == null || "".equals(this.cancelText)) {
			this.cancelText = this.context.getResources().getString(
					R.string.cancel);
			this.singleButtonMode = true;
		}
		if (this.confirmText == null || "".equals(this.confirmText))
			this.confirmText = this.context.getResources().getString(
					R.string.confirm);
		this.iconImage.setImageResource(this.iconResId);
		this.topText.setText(this.topContent);
		this.cancelButton.setText(this.cancelText);
		this.okButton.setText(this.confirmText);
		this.singleButton.setText(this.confirmText);
		if (!this.singleButtonMode)
			this.singleButton.setVisibility(View.GONE);
		else {
			this.doubleButtonLayout.setVisibility(View.GONE);
		}

		updateViews();
	}

	/**
	 * Content is chosen in this order: HTML when set, otherwise the plain message. Appended spans
	 * are added after it and made clickable through LinkMovementMethod. spannedContent, when set,
	 * replaces all of that.
	 */
	public void updateViews() {
		this.titleText.setText(this.title);
		if (this.htmlContent != null)
			this.contentText.setText(Html.fromHtml(this.htmlContent.toString()));
		else {
			this.contentText.setText(this.message);
		}
		if (this.appendedText != null) {
			this.contentText.append(this.appendedText);
			this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
		}
		if (this.spannedContent != null) {
			this.contentText.setText(this.spannedContent);
		}
		// Without an image, the top text and the icon are hidden and the message gets a 10px top
		// padding instead.
		if (!this.showImage) {
			this.topText.setVisibility(View.GONE);
			this.iconImage.setVisibility(View.GONE);
			this.contentText.setPadding(0, 10, 0, 0);
		} else {
			this.topText.setPadding(0, 10, 0, 0);
			this.iconImage.setPadding(0, 20, 0, 20);
		}
		if (this.showTop)
			showTopCentered();
	}

	public void showTopCentered() {
		this.topText.setVisibility(View.VISIBLE);
		// 17 is Gravity.CENTER.
		this.topText.setGravity(17);
		centerMessage();
	}

	public void centerMessage() {
		this.contentText.setGravity(17);
	}

	public void setMessageGravity(int gravity) {
		this.contentText.setGravity(gravity);
	}

	/**
	 * Takes effect at the next updateViews, which show runs.
	 */
	public void setDialogTitle(String title) {
		this.title = title;
	}

	public void setShowTitle(boolean show) {
		this.showTitle = show;
	}

	/**
	 * Unlike the other setters, this also updates the view at once if onCreate has run; before
	 * that, updateViews applies it on show.
	 */
	public void setMessage(String message) {
		this.message = message;
		if (this.contentText != null)
			this.contentText.setText(this.message);
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * OK and the single button both report onConfirm. Every button dismisses after its callback,
	 * even when no callback is set. The trace enter and exit calls bracket the handling.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.dialog_button_cancel:
			if (this.callback != null)
				this.callback.onCancel();
			dismiss();
			break;
		case R.id.dialog_button_ok:
			if (this.callback != null)
				this.callback.onConfirm();
			dismiss();
			break;
		case R.id.dialog_button_single:
			if (this.callback != null) {
				this.callback.onConfirm();
			}
			dismiss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void show() {
		// super.show runs onCreate on the first show, so the views exist before updateViews fills
		// them.
		super.show();
		updateViews();
		Display display = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay();
		// The window takes the full display width, and a view with the content id, if the layout
		// has one, gets the same width in its layout params before the window attributes are
		// applied.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		View v = findViewById(R.id.content);
		if (v != null) {
			ViewGroup.LayoutParams lpp = v.getLayoutParams();
			lpp.width = lp.width;
		}
		getWindow().setAttributes(lp);
	}

	/**
	 * Implemented by callers to learn which button closed the dialog; each method runs before
	 * dismiss.
	 */
	public static abstract interface DialogCallback {
		public abstract void onConfirm();

		public abstract void onCancel();
	}
}

/*
 * A themed confirm dialog that is configured through setters before it is shown: onCreate inflates
 * the confirm layout, routes both buttons' clicks to this class and copies the stored message, OK
 * label and OK background into the views. Either button notifies the optional ConfirmListener and
 * then dismisses. The setters only store values, so calls made after onCreate do not change what
 * is on screen.
 */
package com.valnolor.cpb.transaction.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private CharSequence message;
	private String okText;
	private CharSequence subMessage;
	private int tag;
	private Button okButton;
	private Button cancelButton;
	private TextView messageView;
	private TextView subMessageView;

	private Context context;
	private ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_transaction_confirm_dialog);

		this.okButton = (Button) this.findViewById(R.id.dialog_btn_ok);
		okButton.setOnClickListener(this);
		// tag is a drawable resource id; left at its default 0, setBackgroundResource removes the
		// button's background.
		okButton.setBackgroundResource(tag);
		this.cancelButton = (Button) this.findViewById(R.id.dialog_btn_cancel);
		cancelButton.setOnClickListener(this);

		this.subMessageView = (TextView) this.findViewById(R.id.dialog_sub_msg);
		this.messageView = (TextView) this.findViewById(R.id.dialog_msg);

		// Null values are skipped by applyText, so the layout's own text stays in place.
		applyText(messageView, message);
		applyText(subMessageView, subMessage);
		applyText(okButton, okText);
	}

	private void applyText(TextView textView, CharSequence text) {
		if (text == null || textView == null) {
			return;
		}
		textView.setText(text);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The listener runs before dismiss, so it still sees the dialog showing; clicks on other
		// views fall through without dismissing.
		switch (v.getId()) {
		case R.id.dialog_btn_ok:
			if (this.listener != null) {
				this.listener.onOk(v);
			}
			this.dismiss();
			break;
		case R.id.dialog_btn_cancel:
			if (this.listener != null) {
				this.listener.onCancel(v);
			}
			this.dismiss();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public interface ConfirmListener {

		public void onOk(View v);

		public void onCancel(View view);
	}
}

/*
 * A dialog built on the confirm layout with a visible title, which shows either an OK and cancel
 * pair or a single button. The choice is made once in onCreate: a DualClickListener set beforehand
 * selects the pair, otherwise the single button shows. Clicks notify the matching listener, if
 * any, and then dismiss. setTitle, setMessage and setMessageText also write to the views once they
 * exist; the other setters only store values read by onCreate.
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

/** 一个标题，两个按钮 */
public class TwoButtonDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private TextView subMessageView;
	private Button okButton;
	private Button cancelButton;
	private Button singleButton;
	private String title;
	private CharSequence message;
	private String subMessage;
	private String okText;
	private String cancelText;
	private Context context;


	private DualClickListener listener;
	private SingleClickListener singleListener;
	private View titleContainer;

	public TwoButtonDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_transaction_confirm_dialog);
		findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		this.okButton = (Button) this.findViewById(R.id.dialog_btn_ok);
		okButton.setOnClickListener(this);
		this.cancelButton = (Button) this.findViewById(R.id.dialog_btn_cancel);
		cancelButton.setOnClickListener(this);

		this.singleButton = (Button) this.findViewById(R.id.onSingle);
		singleButton.setOnClickListener(this);

		titleContainer = this.findViewById(R.id.dialog_title_container);
		this.titleView = (TextView) this.findViewById(R.id.dialog_title);
		this.subMessageView = (TextView) this.findViewById(R.id.dialog_sub_msg);
		this.messageView = (TextView) this.findViewById(R.id.dialog_msg);
		// The sub message view is made visible only when a sub message was set before onCreate;
		// setting one later neither shows nor fills it.
		if (subMessage != null) {
			findViewById(R.id.dialog_sub_msg).setVisibility(View.VISIBLE);
		}

		applyText(titleView, title);
		applyText(messageView, message);
		if (subMessage != null) {
			applyText(subMessageView, subMessage);
		}
		// Setting or clearing the listener after onCreate does not swap the button row.
		if (listener != null) {
			findViewById(R.id.btn_container).setVisibility(View.VISIBLE);
			findViewById(R.id.onSingle).setVisibility(View.GONE);
		} else {
			findViewById(R.id.onSingle).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_container).setVisibility(View.GONE);
		}

		// Null labels leave the layout's default button text.
		if (okText != null) {
			okButton.setText(okText);
		}
		if (cancelText != null) {
			cancelButton.setText(cancelText);
		}
	}

	/**
	 * Stored only; onCreate applies it when not null, so a call after the dialog is created has no
	 * visible effect.
	 */
	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The title is kept as a String so onCreate can apply it; when this is called before
		// onCreate, titleView is still null and applyText does nothing.
		this.title = title == null ? null : title.toString();
		applyText(titleView, title);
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
		// Each button path notifies its listener before dismissing; the single button reports to
		// singleListener, not to the dual listener.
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
		case R.id.onSingle:
			if (this.singleListener != null) {
				this.singleListener.onSingleClick(v);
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
		applyText(messageView, message);
	}

	/**
	 * Writes the same field as setMessage. After onCreate both also update the shown message.
	 */
	public void setMessageText(String message) {
		this.message = message;
		applyText(messageView, message);
	}


	/**
	 * 
	 * @param subMessage
	 *            副标题
	 */
	public void setSubMessage(String subMessage) {
		this.subMessage = subMessage;
	}

	/**
	 * 
	 * @param listener
	 *            按钮被点击的事件
	 */
	public void setListener(DualClickListener listener) {
		// Must be set before the dialog is shown to select the two-button row.
		this.listener = listener;
	}


	public interface DualClickListener {
		void onOk(View v);
		void onCancel(View view);
	}

	public interface SingleClickListener {
		void onSingleClick(View v);

	}
}

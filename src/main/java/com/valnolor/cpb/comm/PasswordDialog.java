/*
 * Dialog that collects a trade password and reports to a caller's Handler. Message what 100
 * carries the entered text as obj, and what 101 signals cancel. The confirm button is enabled only
 * while the text is 6 to 20 characters long, and the same range gates both the confirm click and
 * the keyboard Done action. Without a handler, confirm and Done neither send nor close the dialog,
 * but cancel still closes it.
 */
package com.valnolor.cpb.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

/**
 * 密码输入窗口
 * 
 * 
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {

	private TextView headerView;

	private CEditText1 passwordInput;

	private Context context;

	private Handler resultHandler;

	/**
	 * Header title and input hint, applied in onCreate only when non-null and non-empty.
	 */
	private String title, hint;

	public PasswordDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.context = context;
	}

	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext_dialog);
		passwordInput = (CEditText1) findViewById(R.id.edit_checkstand_password_id);
		passwordInput.editText.setTextColor(context.getResources().getColor(
				R.color.page_white_bg));
		headerView = (TextView) this.findViewById(R.id.editText_head);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);

		// 设置输入法弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(passwordInput.editText, 0);
		m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		if (!"".equals(title) && null != title) {
			headerView.setText(title);
		}

		if (!"".equals(hint) && null != hint) {
			passwordInput.setHit(hint);
		}

		passwordInput.addTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables confirm only for 6 to 20 characters: 5 disables it and 6 enables it.
				if (s.length() >= 6 && s.length() <= 20) {
					findViewById(R.id.sure).setEnabled(true);
				} else {
					findViewById(R.id.sure).setEnabled(false);
				}
			}
		});

		passwordInput.setActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done with a valid length hides the keyboard, then sends and closes only if a
				// handler is set. An empty field shows a toast, and 1 to 5 or more than 20
				// characters do nothing. Done is always consumed; other actions get default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (v.length() >= 6
							&& v.length() <= 20) {
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						if (resultHandler != null) {
							Message message = new Message();
							message.what = 100;
							message.obj = passwordInput.getText();
							resultHandler.sendMessage(message);
							dismiss();
						}
					} else {
						if (passwordInput.getText().length() == 0) {
							Toast.makeText(context, "交易密码不能为空",
									Toast.LENGTH_LONG).show();
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.sure:
			if (resultHandler != null) {
				// A click on the confirm button sends only for 6 to 20 characters. Shorter input
				// leaves the dialog open without a message.
				if (passwordInput.getText().length() >= 6
						&& passwordInput.getText().length() <= 20) {
					Message message = new Message();
					message.what = 100;
					message.obj = passwordInput.getText();
					resultHandler.sendMessage(message);
					dismiss();
				}
			}
			break;

		// Cancel always closes the dialog, sending 101 first when a handler is set.
		case R.id.cancel:
			if (resultHandler != null) {
				resultHandler.sendEmptyMessage(101);
			}
			dismiss();
			break;
			
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

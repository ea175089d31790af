/*
 * Shows a confirmation dialog for removing one bank card. The constructor stores the message, the
 * button label and the card id. onCreate applies them to dialog_delete_bank and sizes the window.
 * Pressing the button passes the stored id to the DeleteConfirmListener and then dismisses the
 * dialog.
 */
package com.valnolor.cpb.account.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;

/**
 * DeleteBankDialog - 删除银行卡时弹出的dialog
 * 
 */
public class DeleteBankDialog extends Dialog {
	
	private Context context;
	
	private String bankCardId;
	private String message;
	private String buttonText;
	private DeleteConfirmListener listener;
	
	private TextView messageView;
	private Button confirmButton;
	
	/**
	 * Must be called before the user can press the button, because the click handler calls the
	 * listener without a null check.
	 */
	public void setOnDeleteListener(DeleteConfirmListener listener) {
		this.listener = listener;		
	}
	
	public interface DeleteConfirmListener {
		void onConfirm(String bankCardId);		
	}
	
	public DeleteBankDialog(Context context, String message, String buttonText
			, String bankCardId) {		
		super(context, R.style.delete_dialog);
		this.buttonText = buttonText;
		this.message = message;
		this.context = context;
		this.bankCardId = bankCardId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_bank);
		
		messageView = (TextView)findViewById(R.id.text_databank);
		confirmButton = (Button)findViewById(R.id.btn_databtn);
		
		messageView.setText(message);		
		confirmButton.setText(buttonText);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Runs after setContentView so that ll_parent can be found in the inflated layout.
		adjustDialogWidth();
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				listener.onConfirm(bankCardId);
				DeleteBankDialog.this.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	//动态修改dialog的宽度为屏幕的80%
	private void adjustDialogWidth() {
		// The context passed to the constructor must be an Activity, because it is cast here to
		// reach the window manager. On a 1080-pixel-wide display the dialog becomes 864 pixels
		// wide, and ll_parent, when present, gets the same width.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		View parentView = findViewById(R.id.ll_parent);
		if (parentView != null) {
			ViewGroup.LayoutParams layout = parentView.getLayoutParams();
			layout.width = lp.width;
		}
		getWindow().setAttributes(lp);
	}
	 
}

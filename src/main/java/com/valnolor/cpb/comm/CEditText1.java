package com.valnolor.cpb.comm;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 密码输入框：包一个密码型 EditText，对外提供提示文字、输入监听、键盘动作监听与取值。
 */
public class CEditText1 extends FrameLayout {

	public final EditText editText;

	public CEditText1(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setId(android.R.id.edit);
		editText.setSingleLine(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHit(String hint) {
		editText.setHint(hint);
	}

	public void addTextWatcher(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	public void setActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	public String getText() {
		return editText.getText().toString();
	}
}

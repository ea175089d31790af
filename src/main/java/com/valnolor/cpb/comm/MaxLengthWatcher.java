/*
 * Caps an EditText at 150 characters. Whenever an edit makes the text longer, it cuts the text and
 * puts the cursor back at its old place, or at the new end if that place is gone. It reads the
 * text from the EditText passed to the constructor, not from the callback arguments, and stores
 * the resulting length in currentLength.
 */
package com.valnolor.cpb.comm;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valnolor.comm.log.Logger;

/**
 * 反对声明输入长度限制
 */
public class MaxLengthWatcher implements TextWatcher {

    private int currentLength;
    private int maxLength = 150;
    private EditText editText;

    public MaxLengthWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();

        Logger.e("WriteObjectionDeclareWatcher", "len=" + len);

        // Example: pasting until the text is 160 long with the cursor at 160 cuts it to the first
        // 150 characters and clamps the cursor to 150; a cursor at 20 stays at 20.
        if (len > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLength);
            // If this watcher is attached to the same EditText, setText re-enters onTextChanged,
            // where the length is now within the cap and the else branch runs.
            editText.setText(newStr);
            // setText installs new content, so the Editable is fetched again before the selection
            // is placed on it.
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            currentLength = newLen;
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        } else {
            currentLength = len;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

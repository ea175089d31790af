/*
 * Shows the loading pages by setting a LoadingLayout as its content, with swipe-back turned off. A
 * first, non-repeated back key press sets the isLocked preference to true before the default key
 * handling runs.
 */
package com.valnolor.cpb.loadingUpdate;

import android.os.Bundle;
import android.view.KeyEvent;

import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.common.context.UserPreferences;

public class LoadingUPdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingLayout loadingLayout = new LoadingLayout(this);
        setContentView(loadingLayout);
    }

    @Override
    public void onLoadingMessage(String title, String message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 skips the repeat events generated while the key is held down.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            UserPreferences.getInstance().isLocked.setBoolean(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

}

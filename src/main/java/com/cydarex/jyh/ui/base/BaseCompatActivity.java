/*
 * Base AppCompat activity with common helpers: toolbar setup with an optional custom title view, a
 * single reusable loading dialog, showing and hiding the soft keyboard, and home-up handling. From
 * onCreate to onDestroy each instance keeps a broadcast receiver registered that finishes it when
 * the exit action arrives. Sending that broadcast therefore closes each such activity that is
 * still alive.
 */
package com.cydarex.jyh.ui.base;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.comm.log.Logger;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.customview.WaitDialog;
import com.cydarex.jyh.R;

public abstract class BaseCompatActivity extends AppCompatActivity {

    private ExitAppReceiver exitReceiver;
    /**
     * Set only by setupToolbar when the toolbar holds a toolbar_title view; onTitleChanged then
     * mirrors the activity title into it.
     */
    private TextView titleView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerExitReceiver();
    }

    @Override protected void onDestroy() {

        super.onDestroy();
        unregisterExitReceiver();
    }

    // 构造 SearchableInfo
    protected SearchableInfo buildSearchableInfo() {
        final SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        return searchManager.getSearchableInfo(getComponentName());
    }

    /**
     * Must run after the content view is set, since it looks up R.id.toolbar; it returns null when
     * the layout has no toolbar, and any existing support action bar is still configured.
     */
    protected Toolbar setupToolbar(boolean displayHomeAsUp) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The built-in title is hidden only when the custom title view exists, so the title
            // never shows twice.
            setHomeButtonEnabled(displayHomeAsUp);
            if (titleView != null) {
                // the toolbar brings its own title view
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
        }

        return toolbar;
    }

    protected void hideNavigationBar() {
        final View decorView = getWindow().getDecorView();
        final int systemUiVisibility = decorView.getSystemUiVisibility();
        // ORs the flag into the current visibility so that flags set earlier stay in place.
        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    protected void setHomeButtonEnabled(boolean enabled) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(enabled);
            supportActionBar.setHomeButtonEnabled(enabled);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Short-circuits in order: a subclass override returning true wins, then the
                // default handling, and only if both decline is the activity finished, so home-up
                // is always reported as handled.
                handled = onHomeUpPressed()
                        || super.onOptionsItemSelected(item)
                        || finishActivity();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private boolean finishActivity() {

        finish();
        return true;
    }

    /**
     * Hook for subclasses; returning true consumes home-up and keeps the activity open.
     */
    protected boolean onHomeUpPressed() {
        return false;
    }

    @Override protected void onTitleChanged(CharSequence title, int color) {

        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private class ExitAppReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action is checked again even though the filter lists only it; finish is skipped
            // when the activity is already finishing.
            if ("com.cydarex.wpb.action.ExitApp".equals(intent.getAction())) {
                Logger.logFrom("BaseCompatActivity", "ACTION_EXIT_APP", BaseCompatActivity.this);
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    protected void unregisterExitReceiver() {

        // Nulls the field after unregistering, so a second call does nothing instead of
        // unregistering twice, which would throw IllegalArgumentException.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
            exitReceiver = null;
        }
    }

    /**
     * Reuses an existing receiver object but registers it again on every call.
     */
    protected void registerExitReceiver() {

        if (exitReceiver == null) {
            exitReceiver = new ExitAppReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cydarex.wpb.action.ExitApp");
        // From Android 13 a receiver of the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(exitReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, intentFilter);
        }
    }

    /**
     * Created lazily by showLoading and dropped by dismissLoading, so an activity holds at most
     * one dialog at a time.
     */
    private WaitDialog loadingDialog;

    public void dismissLoading() {

        DialogUtils.dismissSafely(loadingDialog);
        loadingDialog = null;
    }

    public void showLoading() {

        // No dialog is shown on a finishing activity, since its window is going away.
        if (isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this);
        }
        // A dialog that is already showing is left untouched; the loading text is reset to empty
        // each time the dialog is shown.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLoadingText("");
            loadingDialog.show();
        }
    }

    /**
     * Returns false without asking the input method manager when nothing has focus or the focused
     * view has no window token; otherwise it returns the manager's result.
     */
    public boolean hideKeyboard() {

        InputMethodManager inputMgr =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            return false;
        }
        IBinder windowToken = view.getApplicationWindowToken();
        if (windowToken == null) {
            return false;
        }
        return inputMgr.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(EditText editText) {

        // Focus is forced first because showSoftInput acts on the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputMgr =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(editText, 0);
    }
}

package com.valnolor.cpb.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchableInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.ui.base.BaseCompatActivity;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;

/**
 * 页面基类：作为 NavHost 接入 NavSessionManager（登录、手势锁、升级检查），提供提示与加载框。
 */
public abstract class BaseActivity extends BaseCompatActivity implements NavHost {

    /**
     * 页面是否处于前台。
     */
    protected boolean isShowing;
    protected boolean isLoading;
    private boolean activateEnabled;
    private boolean activated;
    private boolean autoLoad;

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
        NavSessionManager.setCurrentHost(this);
        onPageResume();
        if (autoLoad) {
            loadData();
        }
        if (activateEnabled && !activated) {
            activated = true;
            onActivate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
        if (activated) {
            activated = false;
            onRelease();
        }
        NavSessionManager.setHostActive(this, false);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LockManager.restartLockTimer();
    }

    /**
     * 开启后，页面在前台时 onActivate，离开时 onRelease。
     */
    protected void setActivateEnabled(boolean enabled) {
        activateEnabled = enabled;
    }

    /**
     * 开启后，页面每次回到前台都调用 loadData。
     */
    protected void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void loadData() {
    }

    protected void onActivate() {
    }

    protected void onRelease() {
    }

    protected void onPageResume() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public void showAlert(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public SearchableInfo getSearchableInfo() {
        return buildSearchableInfo();
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean handlesUpdate() {
        return false;
    }

    public void onUpdate(String url, String message) {
    }

    public void onLoadingMessage(String title, String message) {
    }

    public boolean showTitleArrow() {
        return false;
    }

    public boolean isSearchRequestHandled() {
        return false;
    }
}

package com.valnolor.cpb.comm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydarex.jyh.ui.base.BaseCompatActivity;
import com.valnolor.cpb.navigation.NavHost;

/**
 * 页面 Fragment 基类：内容取自 getLayoutId()，加载框与页面切换交给所在的 Activity。
 */
public abstract class BaseFragment extends Fragment implements NavHost {

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 返回 true 时由 Fragment 自己处理返回键。
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 显示加载框。
     */
    public void showLoading(String message) {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).showLoading();
        }
    }

    /**
     * 关闭加载框。
     */
    public void hideLoading(String message) {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * 在所在的 BaseFragmentActivity 中显示 Fragment（加入回退栈）。
     */
    public void showFragment(Fragment fragment) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showFragment(fragment);
        }
    }

    /**
     * 在所在的 BaseFragmentActivity 中替换当前 Fragment。
     */
    public void replaceFragment(Fragment fragment) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).replaceFragment(fragment);
        }
    }

    @Override
    public void showMessage(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showMessage(msg);
        }
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }
}

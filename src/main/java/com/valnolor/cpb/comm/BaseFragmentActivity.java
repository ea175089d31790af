package com.valnolor.cpb.comm;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.cydarex.jyh.R;

/**
 * 以 Fragment 为内容的页面基类：onCreate 依次调用 initContentView、findViews、initListeners、initData，
 * Fragment 放在 getFragmentContainerId() 指定的容器中。
 */
public abstract class BaseFragmentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(savedInstanceState);
        findViews();
        initListeners();
        initData();
        initViews();
    }

    /**
     * 默认内容为一个 Fragment 容器。
     */
    protected void initContentView(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(getFragmentContainerId());
        setContentView(container);
    }

    protected void findViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /**
     * 在 initData 之后调用，可使用已读取的数据设置视图。
     */
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
    }

    protected void onHandleMessage(Message message) {
    }

    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * 显示 Fragment；容器中已有 Fragment 时加入回退栈。
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        boolean hasCurrent = fm.findFragmentById(getFragmentContainerId()) != null;
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction()
                .replace(getFragmentContainerId(), fragment);
        if (hasCurrent) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 替换当前 Fragment，不加入回退栈。
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 返回键：有回退栈时先出栈。返回 true 表示已处理。
     */
    protected boolean handleBackPress() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }
}

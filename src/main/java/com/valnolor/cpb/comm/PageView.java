package com.valnolor.cpb.comm;

import android.app.Activity;

/**
 * Command-View元件接口.
 * 供控制层与view层交互.
 */
public interface PageView {

    /**
     * Activity or PopupWindow
     */
    public Activity getActivity();


    /**
     * toast for message
     *
     * @param msg the info you need to show
     */
    public void showToast(String msg);


    /**
     * show message
     *
     * @param msg the message you want
     */
    public void showMessage(String msg);




    /**
     * dismiss the loading dialog
     */
    public void dismissLoading();
}

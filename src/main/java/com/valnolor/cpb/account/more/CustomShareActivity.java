/*
 * Shows the share screen and reports which share target the user taps: after the layout is
 * inflated, the ShareView in it gets a ShareStatistician whose callbacks each send one Umeng
 * event.
 */
package com.valnolor.cpb.account.more;

import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.jyh.R;

/**
 * @Description: 自定义分享Activity
 */
public class CustomShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share_activity);
        setHomeButtonEnabled(true);

        // The cast assumes share_view in custom_share_activity is a ShareView; a different view
        // type throws ClassCastException, and a missing id makes the next call fail with
        // NullPointerException.
        ShareView shareView = (ShareView) findViewById(R.id.share_view);

        // Each of the seven callbacks maps one target (WeChat, Moments, Weibo, QQ, Qzone,
        // contacts, QR code) to exactly one GAEvents id, passing this activity as the Context for
        // the analytics call; adding a target to the interface means adding a case here.
        shareView.setStatistician(
                new ShareView.ShareStatistician() {
                    @Override
                    public void onWeChatClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_WEIXIN.eventId);
                    }

                    @Override
                    public void onMomentsClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_FRIENDS.eventId);
                    }

                    @Override
                    public void onWeiboClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_WEIBO.eventId);
                    }

                    @Override
                    public void onQqClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_QQ.eventId);
                    }

                    @Override
                    public void onQzoneClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_QQSPACE.eventId);
                    }

                    @Override
                    public void onContactsClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_ADDRESS.eventId);
                    }

                    @Override
                    public void onQrCodeClick() {
                        UmengAnalytics.onEvent(CustomShareActivity.this, GAEvents.MYACCOUNT_MYSETUP_ABOUT_SHARE_QRCODE.eventId);
                    }
                }
        );

    }

}

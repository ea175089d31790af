/*
 * Gesture lock screen that runs in one of two modes, picked by the isSet extra. In setting mode
 * the user draws a pattern twice, the small grid mirrors the first drawing, and a matching second
 * drawing is saved. In unlock mode the default avatar is shown, and wrong drawings count down a
 * try limit stored in LockPrefs. LockPatternView reports each finished drawing as a state code to
 * onPatternComplete, which drives the prompt, the counter and the exit. Success exits go through
 * finishWithSuccess, and login screens are started with request code 5567 so that their RESULT_OK
 * also ends here with success.
 */
package com.valnolor.cpb.lock;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.sqlite.UserInfoStore;
import com.valnolor.comm.statistics.Statistics;
import com.valnolor.comm.util.ToastHelper;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.MessageDialog;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.account.UserInfoRes;
import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.prefs.LockPrefs;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.valnolor.cpb.user.mode.GetUserInfo;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.context.SessionNavigator;
import com.cydarex.jyh.ui.user.login.LoginActivity;

public class LockPatternActivity extends BaseActivity implements
        View.OnClickListener {

    private LockPatternView patternView;

    private TextView displayText;

    /**
     * Shown only after a first drawing in setting mode; tapping it discards that drawing.
     */
    private TextView repaintText;

    // 手势密码保存的缓存
    private LockPrefs lockStore;

    // 忘记手势密码或者其他登录等，跳转到登录界面
    private TextView forgetPwdText;

    private TextView otherLoginText;

    // 剩余可输入的次数
    private int remainingTries;

    // 存放手势密码的变量
    private String password;

    // 比较界面的小九宫格
    private LockPatternSmallView smallView;

    /**
     * One field shared by the too-many-tries dialog and the forgot-pattern dialog; the
     * forgot-pattern dialog's onCancel dismisses whatever this holds.
     */
    private MessageDialog dialog;

    /**
     * Locally stored user record. onCreate looks it up only when currentTab holds more than 160
     * characters; otherwise it stays null.
     */
    private GetUserInfo.Body userBody;

    // 当前处于设置手势密码状态还是使用手势密码解锁界面转态
    private boolean isSetting;

    /**
     * When true, the next back press warns instead of exiting; it is set whenever more than 3
     * seconds have passed since the last warning.
     */
    private boolean backPressedOnce;

    // 记住用户按下返回键的时间，为在规定时间内再次点击返回键，退出APP做了准备
    long lastBackTime = 0;

    long currentBackTime;

    private String serverTime;

    /**
     * Holds the memId extra. When it is not null, a setting-mode pattern is saved through
     * CryptoUtils.saveSession, and the back key no longer cancels setting.
     */
    private String memberId;

    private CircularImage avatarImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockpattern_activity);
        lockStore = LockPrefs.newInstance(this);
        Intent intent = getIntent();
        isSetting = intent.getBooleanExtra("isSet", false);
        serverTime = intent.getStringExtra("serverTime");
        memberId = intent.getStringExtra("memId");
        // The stored count minus one is the number shown at the next wrong drawing: with 5 stored,
        // the first error shows 4.
        remainingTries = lockStore.getLeaveNum() - 1;
        // This local hides the memberId field, which keeps the memId extra; the local reads the
        // currentTab preference instead.
        String memberId = UserPreferences.getInstance().currentTab.get();
        // Only a value longer than 160 characters is used; its first 160 characters are the key
        // for the local user lookup.
        if (memberId != null && memberId.length() > 160) {
            String encryptedUserId = memberId.substring(0, 160);
            userBody = UserInfoStore.getInstance(LockPatternActivity.this.getApplicationContext())
                    .findUser(encryptedUserId);
        }
        // initViews must run before the visibility changes below, which use the views it finds.
        initViews();
        syncSettingFlag();
        if (isSetting) {
            forgetPwdText.setVisibility(View.GONE);
            otherLoginText.setVisibility(View.GONE);
            repaintText.setVisibility(View.GONE);
            findViewById(R.id.lock_image_relative).setVisibility(View.GONE);
        } else {
            // Unlock mode marks the lock as showing; finishWithSuccess and the login paths clear
            // it again.
            lockStore.setShowLock(true);
            findViewById(R.id.text_lockpattern).setVisibility(View.GONE);
            smallView.setVisibility(View.GONE);
            repaintText.setVisibility(View.GONE);
            UiHelper.showDefaultHead(avatarImage);
        }
    }

    private void initViews() {
        patternView = (LockPatternView) findViewById(R.id.lockview);
        displayText = (TextView) findViewById(R.id.text_display_lockpattern);
        displayText.setText(R.string.draw_lock);
        displayText.setTextColor(getResources().getColor(R.color.text_color_666666));
        forgetPwdText = (TextView) findViewById(R.id.lock_forget_pwd);
        forgetPwdText.setOnClickListener(this);
        otherLoginText = (TextView) findViewById(R.id.lock_other_style_login);
        otherLoginText.setOnClickListener(this);
        repaintText = (TextView) findViewById(R.id.lock_repaint);
        repaintText.setOnClickListener(this);
        avatarImage = (CircularImage) findViewById(R.id.image_lockpattern);
        smallView = (LockPatternSmallView) findViewById(R.id.lock_small_view);
        patternView.setOnCompleteListener(new LockPatternView.OnCompleteListener() {
            @Override
            public void onComplete(int state) {
                onPatternComplete(state);
            }
        });
    }

    // 设置全局变量为当前的状态
    private void syncSettingFlag() {
        lockStore.setSet(isSetting);
    }

    // 加密userId并保存
    private void saveEncryptedUserId() {
        // The id is stored AES-256 encrypted through CryptoUtils, or as an empty string when no
        // local record was found; the reset flag is set either way.
        if (userBody != null && userBody.id != null) {
            String userId = CryptoUtils.encryptAes256(userBody.id);
            lockStore.setMemberId(userId);
        } else {
            lockStore.setMemberId("");
        }
        lockStore.setReset(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onEvent(this, GAEvents.JYH_GESTURE_PASSWORD_VERIFICATION.eventId);
        // Setting mode stops after the analytics event, so only unlock mode requests fresh user
        // info.
        if (isSetting) {
            return;
        }

        ApiRequests.getUserInfo(new NetworkCallback<UserInfoRes>(this) {
            @Override
            public void ok(UserInfoRes result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the pattern view's complete listener. States 0 and 3 only change the prompt text
     * and colour. States 1, 2, 4 and 5 also keep, count, save or act on the drawing.
     */
    private void onPatternComplete(int state) {

        int warningColor = ContextCompat.getColor(this,
                R.color.text_color_e04054);
        int normalColor = ContextCompat.getColor(this,
                R.color.text_color_666666);

        switch (state) {
            // 点数不足的提示语
            case 0:
                displayText.setText(R.string.min_draw_lock);
                displayText.setTextColor(warningColor);
                break;

            // 再次输入手势密码
            case 1:

                // 第一次绘制完成，提示再次绘制，并显示重新绘制的控件
                displayText.setText(R.string.again_draw_lock);
                displayText.setTextColor(normalColor);
                // The first drawing is kept here. In setting mode, state 4 saves this value, and
                // the repaint link sets it back to null.
                password = patternView.getPassword();

                if (null != smallView) {
                    smallView.selectNodes(password);
                }
                repaintText.setVisibility(View.VISIBLE);
                break;

            // 绘制与之前不一致
            case 3:

                // 在比较界面内绘制完成之后，不一致
                displayText.setText(R.string.last_draw_change);
                displayText.setTextColor(warningColor);
                break;

            // 绘制错误
            case 2:

                // 提示文案，倒计数可以输入的次数
                if (remainingTries < 0) {
                    remainingTries = 0;
                }
                // Worked run with 5 stored: remainingTries starts at 4, and the first error shows
                // 4, stores 4 and drops to 3. The value is stored before the decrement, so a
                // recreated screen computes the same 3 from 4 - 1. Once the count falls below
                // zero, the shown number stays at 0.
                displayText.setText(getResources().getString(R.string.draw_false_notice, remainingTries));
                displayText.setTextColor(warningColor);
                Animation shake = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.shake);
                displayText.startAnimation(shake);

                // 控制手机的震动效果
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // Vibrator pattern of alternating off and on times in milliseconds; the -1 repeat
                // index plays it once.
                vibrator.vibrate(new long[]{30, 30, 30, 30}, -1);

                // 剩余可以输入的次数，每次-1
                lockStore.setLeaveNum(remainingTries);
                remainingTries = remainingTries - 1;
                break;

            // 绘制完毕，与之前一致
            case 4:

                lockStore.setLeaveNum(5);
                if (isSetting) {
                    // With a memId extra, the pattern goes into a session through
                    // CryptoUtils.saveSession together with serverTime; without one, it is handed
                    // to LockManager.
                    if (memberId != null) {
                        CryptoUtils.saveSession(memberId,
                                password, "1", serverTime);
                    } else {
                        LockManager.setGesturePassword(password);
                    }
                    finishWithSuccess();
                } else {
                    if (Statistics.getInstance(LockPatternActivity.this).isEnabled()) {
                        finishWithSuccess();
                    } else {
                        finishWithSuccess();
                    }
                }
                break;

            // 错误次数超限，弹框退回登录界面
            case 5:
                dialog = new MessageDialog(LockPatternActivity.this, R.style.dialog);
                dialog.setMessage(getResources().getString(R.string.max_err_lock));
                // Confirming sends the user to LoginActivity under request code 5567, so a
                // successful login comes back through onActivityResult and finishes this screen
                // with success.
                dialog.setCallback(new MessageDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setClass(LockPatternActivity.this, LoginActivity.class);
                        lockStore.setShowLock(false);
                        UserPreferences.getInstance().currentTab.set("");
                        saveEncryptedUserId();
                        intent.putExtra("lockForgetPwd", "lock_forget_pwd");
                        startActivityForResult(intent, 5567);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Success exit shared by a matching drawing and a successful login. It restarts the lock
     * timer, returns RESULT_OK carrying the incoming intent, clears the show-lock flag and records
     * the current time in UserPreferences before finishing.
     */
    public void finishWithSuccess() {
        LockManager.restartLockTimer();
        setResult(Activity.RESULT_OK, getIntent());
        lockStore.setShowLock(false);
        UserPreferences.getInstance().currentTime.setLong(System.currentTimeMillis());
        finish();
    }

    @Override
    public void onBackPressed() {
        // 设置手势密码时，点击返回相当于取消操作
        if (memberId == null && isSetting) {
            // Cancelling a setting without memId finishes with no result set, which Android
            // reports to the caller as RESULT_CANCELED; the lock timer is still restarted.
            LockManager.restartLockTimer();
            lockStore.setShowLock(false);
            finish();
        } else {
            // 退出程序
            currentBackTime = System.currentTimeMillis();

            // The first press, or any press more than 3000 ms after the last warning, shows the
            // toast, vibrates and records the time. A second press within 3000 ms skips the
            // warning and broadcasts the exit-app intent. Example: presses at 0 s and 2 s exit,
            // while presses at 0 s and 4 s warn twice.
            if (currentBackTime - lastBackTime > 3 * 1000) {
                backPressedOnce = true;
            }
            if (backPressedOnce) {
                ToastHelper.getInstance().showToast(this, "再按一次，退出程序", 2000).show();
                lastBackTime = System.currentTimeMillis();
                // 控制手机的震动效果
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{30, 30, 30, 30}, -1);
                backPressedOnce = false;
            } else {
                if (isSetting) {
                    UserPreferences.getInstance().currentTab.set("");
                }
                sendBroadcast(IntentFactory.createExitAppIntent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The login screen opens from onFinish, so it comes after the logout request and the
            // local data clearing. The 5567 request code lets a successful login finish this
            // screen with success.
            case R.id.lock_other_style_login:
                lockStore.setShowLock(false);

                // 清除session
                ApiRequests.logOut(new ApiCallback<EmptyRes>() {
                    @Override
                    public void ok(EmptyRes result) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        SessionNavigator.clearUserData(false);
                        // 跳到登录页面
                        Intent intent = IntentFactory.createLoginIntent();
                        intent.putExtra("lockOtherStyle", "lock_other_style_login");
                        startActivityForResult(intent, 5567);
                    }
                });

                break;

            // Unlike the other-login link, this path asks for confirmation first and stores the
            // encrypted user id before logging out.
            case R.id.lock_forget_pwd:
                dialog = new MessageDialog(LockPatternActivity.this, R.style.dialog);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCancelText(getString(R.string.cancel));
                dialog.setMessage("忘记手势密码，需重新登录");
                dialog.setCallback(new MessageDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        lockStore.setShowLock(false);
                        saveEncryptedUserId();

                        // 清除session
                        ApiRequests.logOut(new ApiCallback<EmptyRes>() {
                            @Override
                            public void ok(EmptyRes result) {
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                SessionNavigator.clearUserData(false);
                                // 跳到登录页面
                                Intent intent = IntentFactory.createLoginIntent();
                                intent.putExtra("lockForgetPwd", "lock_forget_pwd");
                                startActivityForResult(intent, 5567);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.lock_repaint:
                // 清空重绘
                password = null;
                // Clearing the kept first drawing and the small grid, hiding the repaint link and
                // restoring the prompt return the screen to where it was before state 1.
                if (null != smallView) {
                    smallView.clearSelection();
                }
                patternView.settingPattern = true;
                repaintText.setVisibility(View.GONE);
                displayText.setText(R.string.draw_lock);
                displayText.setTextColor(getResources().getColor(R.color.text_color_666666));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK under 5567, the code used for each login screen started here, ends this
        // screen; other results leave it open.
        if (5567 == requestCode && Activity.RESULT_OK == resultCode) {
            finishWithSuccess();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // In setting mode, the currentTab preference is blanked whenever the state is saved, for
        // example when the screen goes to the background.
        if (isSetting) {
            UserPreferences.getInstance().currentTab.set("");
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}

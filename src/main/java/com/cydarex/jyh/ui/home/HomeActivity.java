/*
 * Hosts four tab pages under a bottom radio group and puts the matching fragment into a frame
 * layout whenever the checked button changes. Setup builds all four fragments once and shows
 * whichever button the layout starts checked. Launch intents and new intents can then pick a tab
 * by index through the same check-change path. Each tab change logs an analytics event named for
 * the from/to pair, and two back presses within one second end the activity.
 */
package com.cydarex.jyh.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.LockManager;
import com.cydarex.jyh.ui.base.ContainerActivity;
import com.cydarex.jyh.ui.home.account.AccountFragment;
import com.cydarex.jyh.ui.home.invest.InvestmentFragment;
import com.cydarex.jyh.ui.home.master.MasterFragment;
import com.cydarex.jyh.ui.home.productList.ProductListFragment;

public class HomeActivity extends ContainerActivity {

    private RadioGroup bottomBar;
    // 首页
    private InvestmentFragment investmentFragment;
    // 我的账户
    private AccountFragment accountFragment;
    // 达人
    private MasterFragment masterFragment;
    // 交易
    private ProductListFragment productListFragment;

    /**
     * Holds the checked button id of the shown page; it starts at 0, which matches no tab id, so
     * the first showPage logs no switch event.
     */
    private int currentPageId = 0;
    private int previousPageId = 0;

    /**
     * Together with backPressCount this measures a one-second window; the time is set only on the
     * first press of a window, so the window runs from that press.
     */
    private long lastBackPressTime = 0;
    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        setupToolbar(false);
        finishActivity();

        // Must follow finishActivity, since handleIntent reads bottomBar and productListFragment,
        // which are null until that setup has run.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets an already running instance switch tabs from a fresh intent, using the same extras
        // as at launch.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Index 0..3 maps to the invest, pro, trade and me tabs; a missing or unknown value gives
        // -1 and the method returns without changing tabs.
        int target = intent.getIntExtra("switch_page", -1);
        boolean requestToChooseProduct = intent.getBooleanExtra("request_choose_product", false);

        int pageId;
        switch (target) {
            case 0: pageId = R.id.rb_invest; break;
            case 1: pageId = R.id.rb_pro; break;
            case 2:
                pageId = R.id.rb_trade;
                // Only the trade tab honours the choose-product flag, flagging its fragment for
                // refresh before the tab is checked.
                if (requestToChooseProduct) productListFragment.markNeedsRefresh();
                break;
            case 3: pageId = R.id.rb_me; break;
            default: pageId = -1;
        }
        if (pageId == -1) return;

        RadioButton targetView = ((RadioButton) bottomBar.findViewById(pageId));
        // Checking the button fires the group's listener, which calls showPage; if that button is
        // already checked the group sees no change and the page is not shown again.
        if (targetView != null)   targetView.setChecked(true);
    }

    private void finishActivity() {
        // Resolves the bar and creates the four fragments once; showPage later hands these same
        // instances to addFragment on every switch.
        bottomBar = (RadioGroup) findViewById(R.id.rg_bottom_bar);
        investmentFragment = InvestmentFragment.newInstance();
        accountFragment = AccountFragment.newInstance();
        masterFragment = MasterFragment.newInstance();
        productListFragment = ProductListFragment.newInstance();

        bottomBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage(checkedId);
            }
        });

        // Shows the page for the button checked in the layout at start; with none checked the id
        // is -1, getFragmentForPage gives null and no fragment is added.
        showPage(bottomBar.getCheckedRadioButtonId());
    }

    private void showPage(int pageId) {
        previousPageId = currentPageId;
        // Reported before currentPageId is updated, so the event compares the old tab with the new
        // one.
        reportPageSwitch(previousPageId, pageId);
        currentPageId = pageId;

        Fragment page = getFragmentForPage(currentPageId);
        if (page != null) {
            addFragment(R.id.fl_layout, page);
        }
    }

    private void reportPageSwitch(int current, int target) {
        // Each of the twelve ordered pairs of distinct tabs has its own event; e.g. going from
        // rb_invest to rb_trade logs JYH_INVESTMENTPROJECTS_TRANSACTION, while a same-tab check or
        // an unknown id logs nothing.
        if (current == target)  return;
        switch (current) {
            case R.id.rb_invest:
                switch (target) {
                    case R.id.rb_trade:
                        UmengAnalytics.onEvent(this, GAEvents.JYH_INVESTMENTPROJECTS_TRANSACTION.eventId);
                        break;

                    case R.id.rb_me:
                        UmengAnalytics.onEvent(this, GAEvents.JYH_INVESTMENTPROJECTS_MY.eventId);
                        break;

                    case R.id.rb_pro:
                        UmengAnalytics.onEvent(this, GAEvents.JYH_INVESTMENTPROJECTS_TRADERS.eventId);
                        break;

                    default:
                }
                break;
            case R.id.rb_me:
                switch (target) {
                    case R.id.rb_invest:
                        UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_INVEST.eventId);
                        break;

                    case R.id.rb_trade:
                        UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_TRANSACTION.eventId);
                        break;

                    case R.id.rb_pro:
                        UmengAnalytics.onEvent(this, GAEvents.MYACCOUNT_TRADERS.eventId);
                        break;

                    default:
                }
                break;
            case R.id.rb_pro:
                switch (target) {
                    case R.id.rb_invest:
                        UmengAnalytics.onEvent(this, GAEvents.TRADERS_INVEST.eventId);
                        break;
                    case R.id.rb_trade:
                        UmengAnalytics.onEvent(this, GAEvents.TRADERS_TRANSACTION.eventId);
                        break;
                    case R.id.rb_me:
                        UmengAnalytics.onEvent(this, GAEvents.TRADERS_MY.eventId);
                        break;
                    default:
                }
                break;
            case R.id.rb_trade:
                switch (target) {
                    case R.id.rb_invest:
                        UmengAnalytics.onEvent(this, GAEvents.TRANSACTION_INVEST.eventId);
                        break;
                    case R.id.rb_pro:
                        UmengAnalytics.onEvent(this, GAEvents.TRANSACTION_TRADERS.eventId);
                        break;
                    case R.id.rb_me:
                        UmengAnalytics.onEvent(this, GAEvents.TRANSACTION_MY.eventId);
                        break;
                    default:
                }
                break;
            default:
        }
    }

    private Fragment getFragmentForPage(int checkedId) {
        Fragment result = null;
        switch (checkedId) {
            case R.id.rb_invest: result = investmentFragment; break;
            case R.id.rb_pro: result = masterFragment; break;
            case R.id.rb_trade: result = productListFragment; break;
            case R.id.rb_me: result = accountFragment; break;
            default:
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Held-key repeats are not counted here and go to super instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final long currentBackTime = System.currentTimeMillis();
            // Worked case: a first press at 5000 ms sets count 1 and shows the exit hint; a press
            // at 5600 ms is within 1000 ms, reaches count 2, resets the unlock time and finishes;
            // a press at 6200 ms instead resets the count and shows the hint again.
            if (currentBackTime - lastBackPressTime > 1000L) {
                backPressCount = 0;
            }
            backPressCount += 1;

            if (backPressCount == 1) {
                ToastUtils.showShort(getString(R.string.jyh_exit_press));
                lastBackPressTime = currentBackTime;
            } else if (backPressCount == 2) {
                LockManager.resetUnlockTime();
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}

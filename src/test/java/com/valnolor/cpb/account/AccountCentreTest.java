package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.dialog;
import static com.valnolor.cpb.account.Screens.follow;
import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.started;
import static com.valnolor.cpb.account.Screens.tap;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.AboutActivity;
import com.cydarex.jyh.ui.SettingsActivity;
import com.cydarex.jyh.ui.user.idverify.realname.RealNameActivity;
import com.cydarex.jyh.ui.user.resetpassword.ResetPasswordActivity;
import com.valnolor.cpb.account.accountDetails.MyAccountDetailActivity;
import com.valnolor.cpb.account.more.CustomerServiceSelect;
import com.valnolor.cpb.account.more.HelpCenterActivity;
import com.valnolor.cpb.account.more.MyWebView;
import com.valnolor.cpb.account.riskControlCenter.AgreementManagementActivity;
import com.valnolor.cpb.account.riskControlCenter.RiskControlActivity;
import com.valnolor.cpb.account.securityCenter.BankCardListActivity;
import com.valnolor.cpb.account.securityCenter.ChangeTradePwdActivity;
import com.valnolor.cpb.account.securityCenter.SecurityCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.State;
import testing.Accounts;

/** A1 settings, A3 security centre, A6 agreements, A7 help centre, A8 customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Accounts.loggedIn();
        SettingsActivity settings = open(SettingsActivity.class);
        String[] rows = {"账户详情", "安全中心", "风控中心", "帮助中心", "联系客服", "关于交易汇"};
        Class<?>[] screens = {MyAccountDetailActivity.class, SecurityCenterActivity.class, RiskControlActivity.class,
                HelpCenterActivity.class, CustomerServiceSelect.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            started(settings, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void securityCentreShowsStateAndOpensRows() {
        String mobile = Accounts.loggedIn();
        SecurityCenterActivity security = open(SecurityCenterActivity.class);
        Screens.waitShown(security, "已绑定");
        Screens.waitShown(security, "未认证");

        tap(security, "实名认证");
        started(security, RealNameActivity.class);
        tap(security, "修改交易密码");
        started(security, ChangeTradePwdActivity.class);
        tap(security, "找回交易密码");
        started(security, ResetPasswordActivity.class);
        tap(security, "银行卡管理");
        started(security, BankCardListActivity.class);
        Screens.allStarted(security);
        tap(security, "修改支付密码");
        waitFor(() -> shadowOf(security).peekNextStartedActivity() != null);
        Intent pay = started(security, WebViewPayActivity.class);
        assertTrue(pay.getStringExtra("url").contains("/pay/"));
    }

    @Test
    public void verifiedRealNameIsShownMaskedAndNotOpenedAgain() {
        String mobile = Accounts.loggedIn();
        State.User u = Screens.user(mobile);
        synchronized (Screens.state()) {
            u.realName = "张小三";
            u.identityCard = "110101199001011237";
        }
        SecurityCenterActivity security = open(SecurityCenterActivity.class);
        Screens.waitShown(security, "**三");
        Screens.allStarted(security);
        tap(security, "实名认证");
        for (Intent started : Screens.allStarted(security)) {
            assertTrue(!started.getComponent().getClassName().equals(RealNameActivity.class.getName()));
        }
    }

    @Test
    public void agreementsListSignedAgreementsAndOpenThem() {
        Accounts.loggedIn();
        RiskControlActivity risk = open(RiskControlActivity.class);
        tap(risk, "协议管理");
        AgreementManagementActivity agreements = follow(risk, AgreementManagementActivity.class);
        ListView list = (ListView) agreements.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertNotNull(Screens.find(list, "交易汇用户注册协议"));
        shadowOf(list).performItemClick(0);
        Intent page = started(agreements, WebViewPayActivity.class);
        assertTrue(page.getStringExtra("url").contains("/prot/10001"));
    }

    @Test
    public void helpCentreRowsOpenTheirPages() {
        HelpCenterActivity help = open(HelpCenterActivity.class);
        String[] rows = {"交易汇介绍", "存钱罐介绍", "操盘宝账户", "FXBTG外汇账户", "账户与安全", "沪金玩法", "沪银玩法",
                "挑战巴菲特活动", "外汇实盘玩法介绍", "实盘项目说明"};
        for (String row : rows) {
            tap(help, row);
            Intent page = started(help, MyWebView.class);
            assertEquals(row, page.getStringExtra("titleL"));
            assertNotNull(page.getStringExtra("orderUrl"));
        }
        tap(help, "沪金玩法");
        MyWebView web = follow(help, MyWebView.class);
        assertEquals("沪金玩法", web.getTitle().toString());
    }

    @Test
    public void hotlineAsksThenDialsAndOnlineServiceStaysOpen() {
        Accounts.loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        CustomerServiceSelect service = open(CustomerServiceSelect.class);
        waitFor(() -> true);
        tap(service, "在线客服");
        assertTrue(!service.isFinishing());

        tap(service, "客服热线 4000000000");
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(service, "客服热线 4000000000");
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(service).getNextStartedActivity().getAction());
    }
}

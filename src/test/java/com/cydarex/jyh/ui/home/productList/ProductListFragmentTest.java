package com.cydarex.jyh.ui.home.productList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.home.HomeScreens;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.lock.LockPatternActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.Servers;
import testing.Accounts;

/** S6: the trade tab lists the services; a product without a session goes to login, then to the product. */
@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {

    private static final String AUSH = "com.cydarex.wpb.action.PRODUCT_TRADE_AUSH";

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    /** The grid cell whose texts hold the title. */
    private static View cell(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HomeScreens.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void productWithoutSessionLogsInThenOpensTheProduct() {
        UserSession.logout(0L);
        // As at the app's start (MainActivity): the services come with the prompts.
        LoginManager.setup();
        Accounts.waitUntil(() -> LoginManager.getServices() != null);
        HomeActivity home = HomeScreens.open(2).get();
        RecyclerView list = HomeScreens.rows(home.findViewById(R.id.fl_layout), R.id.recycle_product, 1);

        cell(list, "黄金").performClick();
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals(AUSH, loginIntent.getStringExtra("next_page_action"));

        String mobile = Accounts.registered();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.act_mobile)).setText(mobile);
        ((CustomInputText) login.findViewById(R.id.passowrdInputText)).setText(Accounts.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // A new user is offered the gesture setup first; going back from it ends the login.
        Accounts.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent gesture = shadowOf(login).getNextStartedActivity();
        assertEquals(LockPatternActivity.class.getName(), gesture.getComponent().getClassName());
        shadowOf(login).receiveResult(gesture, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(AUSH, product.getAction());
    }

    @Test
    public void closedServiceOnlyShowsItsMessage() {
        LoginManager.setup();
        Accounts.waitUntil(() -> LoginManager.getServices() != null);
        HomeActivity home = HomeScreens.open(2).get();
        RecyclerView list = HomeScreens.rows(home.findViewById(R.id.fl_layout), R.id.recycle_product, 1);
        cell(list, "股票").performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("股票暂未开放"));
    }
}

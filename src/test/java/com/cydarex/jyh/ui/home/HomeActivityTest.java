package com.cydarex.jyh.ui.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.home.account.AccountFragment;
import com.cydarex.jyh.ui.home.invest.InvestmentFragment;
import com.cydarex.jyh.ui.home.master.MasterFragment;
import com.cydarex.jyh.ui.home.productList.ProductListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** S3: home's four tabs switch with the bottom buttons and by the switch_page extra; double back exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    @Test
    public void tabsSwitchByButtonsAndSwitchPage() {
        ActivityController<HomeActivity> controller = HomeScreens.open(-1);
        HomeActivity home = controller.get();
        assertTrue(HomeScreens.shown(home) instanceof InvestmentFragment);

        home.findViewById(R.id.rb_pro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreens.shown(home) instanceof MasterFragment);

        home.findViewById(R.id.rb_trade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreens.shown(home) instanceof ProductListFragment);

        controller.newIntent(new Intent("com.cydarex.wpb.action.HOME").putExtra("switch_page", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreens.shown(home) instanceof AccountFragment);

        controller.newIntent(new Intent("com.cydarex.wpb.action.HOME").putExtra("switch_page", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeScreens.shown(home) instanceof InvestmentFragment);
    }

    @Test
    public void switchPageExtraOpensThatTab() {
        HomeActivity home = HomeScreens.open(1).get();
        assertTrue(HomeScreens.shown(home) instanceof MasterFragment);
    }

    @Test
    public void doubleBackExits() {
        HomeActivity home = HomeScreens.open(-1).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}

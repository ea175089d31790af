package com.cydarex.jyh.ui.home.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.home.HomeActivity;
import com.cydarex.jyh.ui.home.HomeScreens;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.valnolor.cpb.account.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Servers;
import stub.State;
import testing.Accounts;
import testing.Money;

/** S7: the account tab shows a logged-in user's name and assets, and a login overlay without a session. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @Test
    public void loggedInUserSeesNameAndAssets() {
        // A user with a custody account (identity card and pay password).
        State.User user = Money.opened(Accounts.loggedIn());
        Money.piggy(user, "1234.50");
        HomeActivity home = HomeScreens.open(3).get();
        View tab = home.findViewById(R.id.fl_layout);
        Accounts.waitUntil(() -> "1234.50".equals(((TextView) tab.findViewById(R.id.tv_total)).getText().toString()));
        String shown = HomeScreens.texts(tab);
        assertEquals(true, shown.contains(user.nickname));
        assertEquals(View.GONE, tab.findViewById(R.id.v_login_hover).getVisibility());
    }

    @Test
    public void withoutSessionTheLoginOverlayShows() {
        UserSession.logout(0L);
        HomeActivity home = HomeScreens.open(3).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_login_hover).getVisibility());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}

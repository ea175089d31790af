package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cydarex.jyh.R;
import com.cydarex.jyh.ui.user.login.LoginActivity;
import com.cydarex.jyh.ui.view.CustomInputText;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.lock.LockPatternActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.Servers;

/**
 * Logged-in users for tests, made through the app's own login: a user is registered in the
 * backend stand-in, then LoginActivity is filled in and its login button clicked (safeCheck,
 * getSalt, mobileLogin, UserSession, the login record). Afterwards the app holds the session
 * (UserSession, the backend's cookie) as after a real login; no gesture is set.
 */
public final class Accounts {
    /** Login password of the users made here. */
    public static final String PASSWORD = "Jyh2016pw";

    private static final AtomicInteger NEXT = new AtomicInteger();

    private Accounts() {
    }

    /** Registers a fresh user and logs it in through LoginActivity; returns its mobile. */
    public static String loggedIn() {
        String mobile = registered();
        logIn(mobile, PASSWORD);
        return mobile;
    }

    /** Registers a fresh user (password {@link #PASSWORD}) in the backend only; returns its mobile. */
    public static String registered() {
        Backend backend = Servers.backend();
        synchronized (backend.state) {
            String mobile;
            do {
                mobile = String.format("1390%07d", NEXT.incrementAndGet());
            } while (backend.state.userByMobile(mobile) != null);
            backend.state.addUser(mobile, PASSWORD);
            return mobile;
        }
    }

    /** Logs in through LoginActivity as a user would; fails when the app holds no session after. */
    public static void logIn(String mobile, String password) {
        Servers.ensureStarted();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from_home", true)).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.act_mobile)).setText(mobile);
        ((CustomInputText) activity.findViewById(R.id.passowrdInputText)).setText(password);
        View login = activity.findViewById(R.id.btn_login);
        if (!login.isEnabled()) {
            throw new AssertionError("login button stays disabled for " + mobile);
        }
        login.performClick();
        waitUntil(() -> mobile.equals(UserSession.getMobile()));
        // The gesture setup the login opens is left unstarted (no gesture is set).
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && LockPatternActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(activity).getNextStartedActivity();
        }
        controller.pause().stop().destroy();
    }

    /**
     * Runs the main looper until the condition holds; fails after about 30 s of real time (counted
     * in sleeps: Robolectric's clock only moves when a test moves it).
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i >= 3000) {
                throw new AssertionError("condition not met within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

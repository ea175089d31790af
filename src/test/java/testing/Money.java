package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydarex.jyh.manager.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.Crypto;
import stub.Servers;
import stub.State;
import stub.ops.MoneyOps;

/**
 * Helpers of the money tests: server-side starting points (a user with a custody account, a
 * piggy-bank balance, an FX account), paying on the stand-in's pay page, and waiting for answers.
 */
public final class Money {

    private Money() {
    }

    /** The prompts the app fetches at its start (LoginManager.setup), which the money pages read. */
    public static void prompts() {
        LoginManager.setup();
        waitFor(() -> LoginManager.getPrompts() != null);
    }

    /** The logged-in user's server record. */
    public static State.User user(String mobile) {
        State s = Servers.backend().state;
        synchronized (s) {
            return s.userByMobile(mobile);
        }
    }

    /** The user has opened a custody account (identity card, real name) and set a pay password. */
    public static State.User opened(String mobile) {
        State s = Servers.backend().state;
        synchronized (s) {
            State.User u = s.userByMobile(mobile);
            u.realName = "张三";
            u.identityCard = "110101199001011237";
            u.payPasswordHash = Crypto.passwordHash("135790");
            return u;
        }
    }

    /** Puts the amount into the user's piggy bank. */
    public static void piggy(State.User u, String amount) {
        synchronized (Servers.backend().state) {
            MoneyOps.account(u).piggy = new BigDecimal(amount);
        }
    }

    public static MoneyOps.Accounts accounts(State.User u) {
        synchronized (Servers.backend().state) {
            return MoneyOps.account(u);
        }
    }

    /** What the pay page's confirm button does: POST to the page. Returns the answered page. */
    public static String pay(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream os = con.getOutputStream()) {
            os.write(new byte[0]);
        }
        try (InputStream in = con.getInputStream(); Scanner sc = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return sc.useDelimiter("\\A").hasNext() ? sc.next() : "";
        }
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

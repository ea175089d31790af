package com.valnolor.cpb.buffett;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.valnolor.cpb.buffett.accountOpen.OpenSimulationCheckActivity;
import com.valnolor.cpb.buffett.book.BookOrderView;
import com.valnolor.cpb.buffett.book.BuffettBookOrderActivity;
import com.valnolor.cpb.buffett.book.BuffettBookOrderView;
import com.valnolor.cpb.comm.EditTextForeignCurrency;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.Servers;
import stub.State;
import stub.ops.SimOps;
import testing.Accounts;
import testing.Money;

/** Helpers of the challenge tests: a joined user, the order screen, rows of the lists. */
public final class FxScreens {

    private FxScreens() {
    }

    /** Runs the main looper (its clock along with real time) until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Starts the activity the screen fired, as the system does: only one the manifest declares. */
    public static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        assertNotNull("no activity for " + next, info);
        try {
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A logged-in user with a custody account and 1000 in the piggy bank; returns its server record. */
    public static State.User user() {
        String mobile = Accounts.loggedIn();
        State.User u = Money.opened(mobile);
        Money.piggy(u, "1000");
        return u;
    }

    /** Signs up on the sign-up screen with the first margin rule; the screen closes with RESULT_OK. */
    public static void join(ActivityController<OpenSimulationCheckActivity> controller) {
        OpenSimulationCheckActivity check = controller.get();
        TextView first = (TextView) ((RadioGroup) check.findViewById(R.id.radio)).getChildAt(0);
        waitUntil(() -> first.getText().length() > 0);
        check.findViewById(R.id.btn_submit).performClick();
        waitUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /** A user who has joined the challenge through the sign-up screen. */
    public static State.User joinedUser() {
        State.User u = user();
        join(Robolectric.buildActivity(OpenSimulationCheckActivity.class).setup());
        return u;
    }

    /** The user's orders on the server. */
    public static List<SimOps.Order> orders(State.User u) {
        synchronized (Servers.backend().state) {
            return new ArrayList<>(SimOps.challenge(u).orders);
        }
    }

    /** The order screen for the symbol, as a row of the symbol list opens it; waits for its quote. */
    public static ActivityController<BuffettBookOrderActivity> orderScreen(String symbol) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuffettBookOrderActivity.class)
                .putExtra("symbol", symbol).putExtra("brokerId", "100010");
        ActivityController<BuffettBookOrderActivity> controller = Robolectric.buildActivity(BuffettBookOrderActivity.class, intent).setup();
        View market = page(controller.get(), BookOrderView.class);
        waitUntil(() -> ((TextView) market.findViewById(R.id.buy)).getText().length() > 0);
        return controller;
    }

    /** The page of the order screen of that type (market BookOrderView, limit BuffettBookOrderView). */
    public static View page(Activity order, Class<?> type) {
        ViewGroup pager = (ViewGroup) order.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Types into the amount field (id) of the page as a user does: focus (which fills in the
     * field's starting value the first time), then the text.
     */
    public static void type(View page, int id, String text) {
        EditTextForeignCurrency amount = (EditTextForeignCurrency) page.findViewById(id);
        EditText field = (EditText) amount.findViewById(R.id.editText);
        if (!amount.isInitiated()) {
            field.clearFocus();
            field.requestFocus();
        }
        field.setText(text);
    }

    /** Focuses the amount field (id) of the page, which fills in its starting value. */
    public static void focus(View page, int id) {
        EditText field = (EditText) page.findViewById(id).findViewById(R.id.editText);
        field.clearFocus();
        field.requestFocus();
    }

    /** The amount field's text. */
    public static String field(View page, int id) {
        return ((EditText) page.findViewById(id).findViewById(R.id.editText)).getText().toString();
    }

    /** Buys (up) or sells (down) the volume at market on the order screen; waits for "已成交". */
    public static void marketOrder(BuffettBookOrderActivity order, String volume, boolean up) {
        View market = page(order, BookOrderView.class);
        type(market, R.id.volume, volume);
        market.findViewById(up ? R.id.buyMoreBtn : R.id.buyEmptyBtn).performClick();
        waitForStatus("已成交");
    }

    /** Places a limit order on the limit page; waits for "已成交" (accepted). */
    public static void limitOrder(BuffettBookOrderActivity order, String price, String volume, boolean up) {
        order.findViewById(R.id.sell).performClick();
        View limit = page(order, BuffettBookOrderView.class);
        waitUntil(() -> ((TextView) limit.findViewById(R.id.buy)).getText().length() > 0);
        type(limit, R.id.priceMoney, price);
        type(limit, R.id.volume, volume);
        limit.findViewById(up ? R.id.buyMoreBtn : R.id.buyEmptyBtn).performClick();
        waitForStatus("已成交");
    }

    static void waitForStatus(String status) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || d.findViewById(R.id.declareSchedule) == null) {
                return false;
            }
            TextView s = (TextView) d.findViewById(R.id.declareSchedule);
            return s.getVisibility() == View.VISIBLE && status.equals(s.getText().toString());
        });
    }

    /** Texts of the shown TextViews with the id under root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root.getId() == id && root.isShown() && root instanceof TextView) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The first shown view with the id under root whose row also shows the text (by id rowTextId). */
    public static View inRow(View root, int rowTextId, String rowText, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            if (texts(g, rowTextId).contains(rowText) && g.findViewById(id) != null && g.findViewById(rowTextId) != null
                    && g.getParent() instanceof android.support.v7.widget.RecyclerView) {
                return g.findViewById(id);
            }
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = inRow(g.getChildAt(i), rowTextId, rowText, id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) under root that shows the text under the id. */
    public static View row(View root, int textId, String text) {
        View cell = inRow(root, textId, text, textId);
        while (cell != null && !(cell.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    /** Lays the window out again so lists show their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.valnolor.cpb.aush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.cydarex.jyh.context.IntentFactory;
import com.valnolor.cpb.ProductTradeActivity;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.transaction.AgreementListActivity;
import com.valnolor.cpb.transaction.gold.order.PlaceOrdreActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers of the gold and silver tests: open a trading screen, buy through the order screen, find rows. */
public final class TradeScreens {

    private TradeScreens() {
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

    /** Opens the trading screen of the product as the trade tab does, at its first tab. */
    public static ActivityController<? extends ProductTradeActivity> open(NavCategory category) {
        Intent intent = IntentFactory.createCategoryIntent(category);
        Class<? extends ProductTradeActivity> type = category == NavCategory.AG ? com.valnolor.cpb.agsh.AgActivity.class : AuActivity.class;
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Text of the view with the id under the activity's content. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Views with the id under root that are shown. */
    public static List<View> shown(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Lays the window out again so lists show their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps buy up (or down) on the buy tab once prices show; returns the order screen it opens. */
    public static ActivityController<PlaceOrdreActivity> tapBuy(Activity trade, boolean up) {
        waitUntil(() -> trade.findViewById(R.id.buyMoreBtn).isEnabled());
        trade.findViewById(up ? R.id.buyMoreBtn : R.id.buyEmptyBtn).performClick();
        ShadowActivity.IntentForResult started = nextStarted(trade, PlaceOrdreActivity.class);
        ActivityController<PlaceOrdreActivity> order = Robolectric.buildActivity(PlaceOrdreActivity.class, started.intent).setup();
        waitUntil(() -> order.get().findViewById(R.id.okBtn).isEnabled());
        return order;
    }

    /**
     * Waits for the activity to start one of the type and returns it, passing over others it
     * started before (the gesture lock on entering a screen).
     */
    public static ShadowActivity.IntentForResult nextStarted(Activity activity, Class<?> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the activity to start an intent by action (a product screen) and returns it. */
    public static Intent nextAction(Activity activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getAction() != null) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps OK on the order screen and confirms in the dialog. */
    public static void confirmOrder(PlaceOrdreActivity order) {
        order.findViewById(R.id.okBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
    }

    /**
     * Buys through the order screen (placeOrder), waits for the status dialog's success, then
     * hands the result to the trading screen as the system does. Returns the order screen.
     */
    public static PlaceOrdreActivity buy(ActivityController<? extends ProductTradeActivity> trade, boolean up) {
        ActivityController<PlaceOrdreActivity> controller = tapBuy(trade.get(), up);
        PlaceOrdreActivity order = controller.get();
        Dialog status = placeOrder(controller);
        waitUntil(() -> status.findViewById(R.id.declareSchedule).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        shadowOf(trade.get()).receiveResult(order.getIntent(), Activity.RESULT_OK, shadowOf(order).getResultIntent());
        // The buy tab opens the product again at the sell tab; the running screen gets it as a new intent.
        Intent again = nextAction(trade.get());
        assertEquals(1, again.getIntExtra("switch_page", -1));
        trade.newIntent(again);
        return order;
    }

    /**
     * OK and confirm on the order screen; on the first order the agreements screen comes up and is
     * confirmed, then OK and confirm again. Returns the order status dialog once it shows.
     */
    public static Dialog placeOrder(ActivityController<PlaceOrdreActivity> controller) {
        PlaceOrdreActivity order = controller.get();
        confirmOrder(order);
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null || statusDialogShown());
        if (!statusDialogShown()) {
            Intent agreementsIntent = nextStarted(order, AgreementListActivity.class).intent;
            controller.pause();
            AgreementListActivity agreements = Robolectric.buildActivity(AgreementListActivity.class, agreementsIntent).setup().get();
            agreements.findViewById(R.id.btn_submit).performClick();
            waitUntil(agreements::isFinishing);
            controller.resume();
            waitUntil(() -> order.findViewById(R.id.okBtn).isEnabled());
            confirmOrder(order);
        }
        waitUntil(TradeScreens::statusDialogShown);
        return ShadowDialog.getLatestDialog();
    }

    static boolean statusDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.declareSchedule) != null;
    }
}

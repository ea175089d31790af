package com.raltarel.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydarex.jyh.R;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.socket.JService;
import com.raltarel.quote.util.Parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stub.PriceWalk;
import stub.Servers;

/**
 * Q1: the landscape quote screen for gold, opened as the gold order screen opens it, fed by the
 * quote-feed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class QtDetailsLandscapeActivityTest {

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.met());
    }

    @Test
    public void showsGoldPricesIntradayChartAndDayKlines() throws Exception {
        Servers.ensureStarted();
        // the gold order screen that opens this one sets the quote server first
        JService.setServer("quote.example", 9999);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QtDetailsLandscapeActivity.class)
                .putExtra("isNotice", false).putExtra("code", "AU0001").putExtra("codeName", "AU0001")
                .putExtra("title", "黄金").putExtra("lngTheme", 2).putExtra("marketCode", "SHFE");
        final QtDetailsLandscapeActivity activity = Robolectric.buildActivity(QtDetailsLandscapeActivity.class, intent)
                .setup().get();

        // header: last price from the feed
        final TextView price = activity.findViewById(R.id.tv_new_price_h);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return !"--".equals(price.getText().toString());
            }
        });
        assertEquals(PriceWalk.price("AU0001"), Parse.getInstance().toDouble(price.getText()), 2.0);
        // the previous settlement comes from a one-shot request
        final TextView preSettlement = activity.findViewById(R.id.tv_yesterday_settlement_h);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return !"--".equals(preSettlement.getText().toString());
            }
        });

        // intraday: a long press on the chart shows the point under the finger
        final View chart = activity.findViewById(R.id.timechartview);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return JService.getInstance().getCache().getMin("AU0001.SHFE") != null;
            }
        });
        long down = SystemClock.uptimeMillis();
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 3f;
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 650, MotionEvent.ACTION_MOVE, x + 5, y, 0));
        final TextView pointPrice = activity.findViewById(R.id.tv_close_timeline);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return pointPrice.getText().toString().startsWith("价格");
            }
        });
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x + 5, y, 0));

        // day k-line: bars arrive and the moving-average legend shows
        activity.findViewById(R.id.tv_day_k_h).performClick();
        final TextView legend = activity.findViewById(R.id.tv_up_h);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return legend.getText().toString().startsWith("MA5:");
            }
        });
        assertEquals(200, JService.getInstance().getCache().getKline("AU0001.SHFE", PeriodType.Day).size());
    }
}

/*
 * Models an order-detail response whose nested Body carries every order attribute as server text,
 * apart from the int digits field. Body's helpers parse that text only when a view asks for it.
 * Stop-loss and take-profit count as set only when they read as non-zero numbers. Open and close
 * times are millisecond counts shown in one fixed pattern. Profit is split into separate gain and
 * loss strings. Status code "3" means closed.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

public class OrderDetailRes extends BaseRes {

    /**
     * Amounts, prices, times and codes all stay as strings here, so the helpers below parse them
     * on demand and never change the stored fields.
     */
    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = -1325407989177430088L;

        public String exchangeSign;
        public String exchangeRate;
        public String symbol;
        public String symbolName;
        public String ask;
        public String bid;
        public String volume;
        public String side;
        public String cmd;                          // 委托类型
        public String openType;             // 开仓方式

        public String closeType;
        public String extOrderNo;
        public String openPrice;                   // 开盘价格
        public String closePrice;                   // 平仓价格
        public String orderType;            // 委托类型
        public String profitPlan;         // 预计获利
        public String marginPlan;           // 预计保证金
        public String margin;
        public String profit;
        public String openTime;
        public String closeTime;
        public String tp;
        public String sl;
        public String status;
        public String brokerId;
        public String comments;
        public String expiration;                          // 过期时间

        public String storage;
        public String commission;
        public String taxes;
        public int digits;

        public String contractSize;
        public String spreads;
        public String tradeType;
        public String failureReason;
        public String iconPath;

        /**
         * A stop-loss counts as present only when sl reads as a non-zero number, so "0" and an
         * empty sl both mean none.
         */
        public boolean hasStopLoss() {
            return NumberUtils.parseDouble(sl, 0) != 0;
        }

        /**
         * Uses the same rule as hasStopLoss, applied to tp: "0" means no take-profit.
         */
        public boolean hasTakeProfit() {
            return NumberUtils.parseDouble(tp, 0) != 0;
        }

        /**
         * openTime holds milliseconds as text; a value that does not read as a positive number
         * yields "" instead of a date. For example, "0" gives "".
         */
        public CharSequence formatOpenTime() {
            long mills = NumberUtils.parseLong(openTime, 0);
            if (mills > 0) {
                return DateUtils2.formatMillis(mills, DateUtils2.getFormatter("yyyy-MM-dd HH:mm:ss"));
            }

            return "";
        }

        /**
         * Mirrors formatOpenTime for closeTime with the same "yyyy-MM-dd HH:mm:ss" pattern, so
         * both timestamps look alike.
         */
        public CharSequence formatCloseTime() {
            long mills = NumberUtils.parseLong(closeTime, 0);
            if (mills > 0) {
                return DateUtils2.formatMillis(mills, DateUtils2.getFormatter("yyyy-MM-dd HH:mm:ss"));
            }

            return "";
        }

        /**
         * Feeds a gain column: only a strictly positive profit is shown as given, and zero or a
         * loss shows "0.00". For example, "-12.50" gives "0.00" here and "-12.50" from
         * getLossText.
         */
        public CharSequence getProfitText() {
            if (NumberUtils.parseDecimal(profit).signum() <= 0)
                return "0.00";

            return profit;
        }

        /**
         * Counterpart of getProfitText: only a negative profit is returned, keeping its minus
         * sign, and zero or a gain shows "0.00".
         */
        public CharSequence getLossText() {
            if (NumberUtils.parseDecimal(profit).signum() >= 0)
                return "0.00";

            return profit;
        }

        /**
         * Only the status code "3" is treated as closed; every other code, including null, counts
         * as not closed.
         */
        public boolean isClosed() {
            return "3".equals(status);
        }

        /**
         * Adds the lot unit 手 after the volume through TextFormatter.appendIfPresent.
         */
        public CharSequence formatVolume() {
            return TextFormatter.appendIfPresent(volume, "手");
        }

        /**
         * The stop-loss price, empty when none is set.
         */
        public CharSequence formatStopLoss() {
            // Relying on hasStopLoss means an sl of "0" yields "" rather than "0".
            return hasStopLoss() ? sl : "";
        }

        /**
         * The profit with a "+" when positive.
         */
        public CharSequence formatProfit() {
            return TextFormatter.addPlusSignIfPositive(profit);
        }
    }

    private static final long serialVersionUID = -5077342111184118135L;

    public Body body;

    public Body getDetailBody() {
        return null;
    }

    @Override
    public BaseRes.Body getBody() {
        return getDetailBody();
    }
}

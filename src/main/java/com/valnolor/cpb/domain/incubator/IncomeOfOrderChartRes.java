/*
 * Holds cumulative profit chart data as a list of records. Each record has a statistics time with
 * per-point and accumulated profit or loss as strings. A record formats its time through
 * DateUtils2, either with a caller-supplied pattern or with the fixed "MM.dd HH:mm" pattern.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 累计盈利折线图Res
 *
 */
public class IncomeOfOrderChartRes extends BaseRes {
    private static final long serialVersionUID = 8643344259879989504L;

    /**
     * Returns the same body as getBody, typed as the base body.
     */
    public BaseRes.Body getResBody() {
        return getBody();
    }

    public IncomeOfOrderChartRes.Body body;

    public IncomeOfOrderChartRes.Body getBody() {
        return body;
    }

    public static class Body extends BaseRes.Body {
        private static final long serialVersionUID = -3606784860929307100L;

        public List<Record> records;

        public static class Record implements Serializable {
            private static final long serialVersionUID = -1537418066407986043L;

            /**
             * 统计时间点
             */
            public String staticTime;

            /***
             * 盈亏
             */
            public String profitAndLoss;

            /***
             * 累计盈亏
             */
            public String accumProfitAndLoss;


            /**
             * 返回格式化的日期值；无法解析时返回原值
             */
            public String formatStaticTime(String format) {
                // Any negative result, including the -1 fallback given to parseLong, returns
                // staticTime unchanged.
                final long dateMillis = NumberUtils.parseLong(this.staticTime, -1);
                if (dateMillis < 0) {
                    return this.staticTime;
                }
                return DateUtils2.formatMillis(dateMillis, DateUtils2.getFormatter(format));
            }

            /**
             * Overload with a fixed pattern; changing it changes every caller that relies on the
             * default.
             */
            public String formatStaticTime() {
                return formatStaticTime("MM.dd HH:mm");
            }
        }
    }
}

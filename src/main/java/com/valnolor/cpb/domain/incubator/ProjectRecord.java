/*
 * Describes one investment plan as received, with amounts kept as strings and times as millisecond
 * longs. Its methods derive display values from those fields. planStatus picks which formula
 * applies: the settling, depositing and in-progress statuses work from the net value, while END
 * and FAIL work from the produced amount against the investment. Profit ratio, profit amount and
 * net value fall back through several sources in a fixed order. Foreign-currency figures divide by
 * exchangeRate and truncate to two places.
 */
package com.valnolor.cpb.domain.incubator;

import android.text.TextUtils;

import com.valnolor.comm.util.TextFormatter;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ProjectRecord implements Serializable {

    private static final long serialVersionUID = -1081267304922395664L;

    /**
     * Defaults to "page_public" for every new instance unless a caller overwrites it.
     */
    public String pageType = "page_public";

    /**
     * One agreement attached to a plan; protocols holds a list of these, alongside the single
     * protocolNO, protocolName and protocolURL fields on the record.
     */
    public static class Protocol implements Serializable {

        private static final long serialVersionUID = 2126557223028000308L;

        /** 协议编号 */
        public String protocolNO;
        /** 协议名称 */
        public String protocolName;
        /** 协议路径 */
        public String protocolURL;

    }

    /**
     * Both names empty gives "--", and exactly one present gives that one alone. Both present are
     * joined with "•"; for example, short name "A" and plan name "B" give "A•B".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(planShortName) && TextUtils.isEmpty(planName)) {
            return "--";
        }

        if (TextUtils.isEmpty(planShortName)) {
            return TextFormatter.toStringOrEmpty(planName);
        }

        if (TextUtils.isEmpty(planName)) {
            return TextFormatter.toStringOrEmpty(planShortName);
        }

        return TextFormatter.toStringOrEmpty(planShortName) + "•" + TextFormatter.toStringOrEmpty(planName);
    }

    /**
     * Only the five listed statuses produce a ratio; any other status gives "". The sources are
     * tried in order: profitRatio as given, then the net value, then profit over investment.
     */
    public String getProfitRatioText() {
        switch (planStatus) {
            case "SETTELING": // 结算中
            case "DEPOSITING": // 解款中
            case "END": // 已结束
            case "FAIL": // 失败
            case "PRC": // 进行中
                break;
            default:
                return "";
        }

        if (!TextUtils.isEmpty(profitRatio)) {
            return profitRatio;
        }

        if (!TextUtils.isEmpty(netValue)) {
            // The net value minus 1 is expressed as a percent and truncated toward zero. For
            // example, "1.2345" becomes 0.2345, then 23.45, then "23.45%", and "0.98765" gives
            // "-1.23%".
            return NumberUtils.parseDecimal(netValue).subtract(BigDecimal.ONE).scaleByPowerOfTen(2).setScale(2, RoundingMode.DOWN).toPlainString() + "%";
        }

        // The positive-investment check keeps the division below from dividing by zero. For
        // example, a profit of 150 on 1000 gives 15000 / 1000, which is "15.00%".
        if (NumberUtils.parseDecimal(investmentAmount).signum() ==1 ) {
            return getProfitAmount().scaleByPowerOfTen(2).divide(NumberUtils.parseDecimal(investmentAmount), 2, RoundingMode.DOWN).toPlainString() + "%";
        }

        return "";
    }

    /**
     * An explicit profit wins. Otherwise in-progress statuses use (netValue − 1) × investment, so
     * 1.05 on 2000 gives 100. END and FAIL use produced minus invested, so 2100 − 2000 also gives
     * 100. Any other status gives zero.
     */
    public BigDecimal getProfitAmount() {
        if (TextUtils.isEmpty(profit)) {
            switch (planStatus) {
                case "SETTELING": // 结算中
                case "DEPOSITING": // 解款中
                case "PRC": // 进行中
                    return NumberUtils.parseDecimal(netValue).subtract(BigDecimal.ONE).multiply(NumberUtils.parseDecimal(investmentAmount));
                case "END": // 已结束
                case "FAIL": // 失败
                    return NumberUtils.parseDecimal(produceAmount).subtract(NumberUtils.parseDecimal(investmentAmount));
            }
            return BigDecimal.ZERO;
        } else {
            return NumberUtils.parseDecimal(profit);
        }
    }

    /**
     * In-progress statuses return netValue as given, which may be null. Other unlisted statuses
     * give "".
     */
    public String getNetValueText() {
        switch (planStatus) {
            case "SETTELING": // 结算中
            case "DEPOSITING": // 解款中
            case "PRC": // 进行中
                return netValue;
            case "END": // 已结束
            case "FAIL": // 失败
                // When a finished plan has no net value, one is derived as produced ÷ invested to
                // four places, truncated. For example, 2100 / 2000 gives "1.0500". The non-zero
                // check keeps the division away from zero, and an empty but non-null netValue is
                // returned unchanged.
                if (netValue == null && NumberUtils.parseDecimal(investmentAmount).signum() != 0) {
                    return NumberUtils.parseDecimal(produceAmount).divide(NumberUtils.parseDecimal(investmentAmount), 4, RoundingMode.DOWN).toPlainString();
                } else {
                    return netValue;
                }
        }

        return "";
    }

    /**
     * 本金：优先取初始金额，否则为实际投资金额与冻结金额之和
     */
    public String getPrincipal() {
        if (!TextUtils.isEmpty(initalAmount)) {
            return initalAmount;
        }

        // Returning "" when both parts are missing lets getPrincipalForeign tell "no principal"
        // apart from a computed sum. For example, 900 actual plus 100 frozen gives "1000".
        if (TextUtils.isEmpty(actualAmount) && TextUtils.isEmpty(freezeAmount)) {
            return "";
        }

        return NumberUtils.parseDecimal(actualAmount).add(NumberUtils.parseDecimal(freezeAmount)).toPlainString();
    }

    /**
     * Converts the principal with exchangeRate to two places, truncated; for example, 1000 / 7.1
     * gives "140.84". Either value being empty gives "".
     */
    public String getPrincipalForeign() {

        if (TextUtils.isEmpty(getPrincipal()) || TextUtils.isEmpty(exchangeRate)) {
            return "";
        }

        return NumberUtils.parseDecimal(getPrincipal()).divide(NumberUtils.parseDecimal(exchangeRate), 2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Applies the same conversion and truncation to produceAmount; for example, 2100 / 7.1 gives
     * "295.77".
     */
    public String getProduceAmountForeign() {

        if (TextUtils.isEmpty(produceAmount) || TextUtils.isEmpty(exchangeRate)) {
            return "";
        }

        return NumberUtils.parseDecimal(produceAmount).divide(NumberUtils.parseDecimal(exchangeRate), 2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Truncates toward zero rather than rounding, so 12.349 gives "12.34" and -12.349 gives
     * "-12.34".
     */
    public String getProfitDisplay() {
        return getProfitAmount().setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * A tradeEndTime of zero or below means no date and gives "". This variant fixes the pattern
     * to a date only.
     */
    public String formatTradeEndDate() {
        if (tradeEndTime > 0) {
            return DateUtils2.formatMillis(tradeEndTime, DateUtils2.getFormatter("yyyy-MM-dd"));
        }

        return "";
    }

    /**
     * Same rule as formatTradeEndDate, but the caller supplies the pattern.
     */
    public String formatTradeEndTime(String pattern) {
        if (tradeEndTime > 0) {
            return DateUtils2.formatMillis(tradeEndTime, DateUtils2.getFormatter(pattern));
        }

        return "";
    }

    /**
     * Same rule as the end-time formatters, applied to tradeBeginTime.
     */
    public String formatTradeBeginTime(String pattern) {
        if (tradeBeginTime > 0) {
            return DateUtils2.formatMillis(tradeBeginTime, DateUtils2.getFormatter(pattern));
        }

        return "";
    }

    /**
     * 已进行天数/总天数
     */
    public String getElapsedDaysText() {
        int elapsed = totalDate - remainDate;
        // Clamps at zero when remainDate exceeds totalDate. For example, 30 total with 10
        // remaining gives "20/30", and 30 with 35 remaining gives "0/30".
        if (elapsed < 0) {
            elapsed = 0;
        }

        return elapsed + "/" + totalDate;
    }

    /**
     * Lists the identifiers, amounts, times and fees, but leaves out the protocol, display-name,
     * yield and repayment fields.
     */
    @Override
    public String toString() {
        return "ProjectRecord{planId='" + planId + "', planType='" + planType + "', planName='" + planName
                + "', accountId='" + accountId + "', accountType='" + accountType + "', planStatus='" + planStatus
                + "', freezeAmount='" + freezeAmount + "', appendMargin='" + appendMargin + "', actualAmount='"
                + actualAmount + "', investmentAmount='" + investmentAmount + "', produceAmount='" + produceAmount
                + "', netValue='" + netValue + "', mzBeginTime='" + mzBeginTime + "', mzEndTime='" + mzEndTime
                + "', tradeBeginTime=" + tradeBeginTime + ", tradeEndTime=" + tradeEndTime + ", manageFee='" + manageFee
                + "', profit='" + profit + "', crtTime='" + crtTime + "', serviceFee='" + serviceFee + "', commission='"
                + commission + "', raiseFee='" + raiseFee + "', remainDate=" + remainDate + ", totalDate=" + totalDate
                + ", status='" + status + "', adviserShareRate='" + adviserShareRate + "', adviserProfit='"
                + adviserProfit + "', adviserFees='" + adviserFees + "', endTime='" + endTime + "', exchangeRate='"
                + exchangeRate + "'}";
    }

    /**
     * A repaymentDate of zero or below gives "", matching the trade-time formatters.
     */
    public String formatRepaymentDate(String pattern) {
        if (repaymentDate > 0) {
            return DateUtils2.formatMillis(repaymentDate, DateUtils2.getFormatter(pattern));
        }

        return "";
    }

    /**
     * Decimal text gets the yuan unit through TextFormatter.withYuanUnit, and any other non-empty
     * text is returned unchanged.
     */
    public CharSequence getServiceFeeText() {
        if (TextUtils.isEmpty(serviceFee)) {
            return "";
        }

        if (NumberUtils.isDecimal(serviceFee)) {
            return TextFormatter.withYuanUnit(serviceFee);
        }

        return serviceFee;
    }

    /**
     * 方案id
     */
    public String planId;
    /**
     * 方案类型
     */
    public String planType;

    /** 方案名称 */
    public String planName;

    /**
     * 币种
     */
    public String currency;

    /**
     * 账户编号
     */
    public String accountId;

    /** 账户类型 */
    public String accountType;

    /** 投资者用户编号 */
    public String jyhUid;

    /**
     * 方案状态
     */
    public String planStatus;
    /**
     * Kept apart from planStatus; only planStatus drives the status switches in the methods above.
     */
    public String status;

    /**
     * 冻结金额
     */
    public String freezeAmount;

    /**
     * 追加保证金
     */
    public String appendMargin;

    /**
     * 实际投资金额
     */
    public String actualAmount;

    /**
     * No method here reads this field.
     */
    public String actualProfit;

    /**
     * 投资金额
     */
    public String investmentAmount;
    /**
     * 底层资产总产值
     */
    public String produceAmount;

    /** 最新净值 */
    public String netValue;

    /** 盈利比例 */
    public String profitRatio;

    public String mzBeginTime;

    public String mzEndTime;

    public String endTime;

    /** 最早起息时间 */
    public long tradeBeginTime;

    /** 最早到期时间 */
    public long tradeEndTime;

    /**
     * 管理费
     */
    public String manageFee;

    /**
     * 盈利
     */
    public String profit;

    /**
     * 投资时间
     */
    public String crtTime;

    /**
     * 服务费
     */
    public String serviceFee;

    /** 返佣服务费 */
    public String commission;

    /** 募集费 */
    public String raiseFee;

    /** 方案剩余时间 */
    public int remainDate;

    /** 方案总时间 */
    public int totalDate;

    /**
     * Carried as received and read only by toString.
     */
    public String adviserShareRate;

    /**
     * 策略分成
     */
    public String adviserProfit;

    /**
     * 策略管理费收入
     */
    public String adviserFees;

    /** 投资者盈利分布状态 */
    public String[][] inComeDistributions;

    /**
     * 平台简称(用于页面显示规范:平台简称+方案名称)
     */
    public String planShortName;

    /**
     * 年化收益
     */
    public String investAnnualizedYield;

    /**
     * 协议集合
     */
    public List<Protocol> protocols;

    /**
     * 协议编号
     */
    public String protocolNO;

    /**
     * 协议名称
     */
    public String protocolName;

    /**
     * 协议路径
     */
    public String protocolURL;

    /** 初始金额 */
    public String initalAmount;

    /** 汇率 */
    public String exchangeRate;

    /**
     * 目标年回报
     */
    public String raiseAnnualizedYield;

    public String raiseLimit;

    /**
     * 配息方式
     */
    public String repaymentType;

    public String repaymentTypeDesc;

    /**
     * 预计兑付截止日
     */
    public long repaymentDate;

}

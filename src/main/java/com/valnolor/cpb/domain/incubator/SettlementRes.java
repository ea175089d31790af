/*
 * Models a settlement response whose Body carries one plan's identity, its status and three
 * optional parts, one each for the plan, the manager side and the investor side. Only the plan
 * part feeds the display helpers. Invested and produced amounts are converted by exchangeRate into
 * dollar text, while the settlement profit is computed in plan currency and coloured by its sign.
 * getBody reaches body through getTypedBody.
 */
package com.valnolor.cpb.domain.incubator;

import android.text.TextUtils;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class SettlementRes extends BaseRes {

    private static final long serialVersionUID = 5839209677327923236L;

    /**
     * getTypedBody and getBody both return this field.
     */
    public Body body;

    /**
     * The checks inherited from CheckResultBody come with the settlement details, and any of the
     * three parts may be null.
     */
    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -1699837524686039649L;

        /**
         * Holds the two plan-level totals that every display helper below depends on.
         */
        public static class PlanSettlement implements Serializable {

            private static final long serialVersionUID = -8337398010259045364L;

            /** 投资金额. */
            public String investmentAmount;
            /** 底层资产总产值. */
            public String produceAmount;
        }
        /**
         * Carried as received; no method in this response reads it.
         */
        public static class ManagerSettlement implements Serializable {
            private static final long serialVersionUID = 7247901691630735695L;
            /**  服务费. */
            public String serviceFee;
            /** 策略管理费收入. */
            public String adviserFees;
            /**  策略分成. */
            public String adviserProfit;
            /**  投资金额. */
            public String investmentAmount;
        }
        /**
         * Carried as received like ManagerSettlement; nothing here reads it.
         */
        public static class InvestorSettlement implements Serializable {
            private static final long serialVersionUID = 1974358871321367014L;
            /** 实际投资金额. */
            public String actualAmount;
            /** 策略管理费. */
            public String adviserFees;
            /** 账户待解款盈利. */
            public String actualProfit;
        }
        public String planId;
        public String planName;
        public String jyhUid;

        /** 结算状态 */
        public String status;
        public String nickname;
        public String headIcon;
        /** 方案状态 */
        public String planStatus;

        public PlanSettlement planSettlement;
        /** 客户经理方结算*/
        public ManagerSettlement managerSettlement;
        /** 投资者结算*/
        public InvestorSettlement investorSettlement;
        /** 汇率 */
        public String exchangeRate;
        /** 方案币种 */
        public String currency;
        /** 换算币种 */
        public String exchangeCurrency;

        /**
         * A missing plan part, amount or rate gives "". Otherwise the invested amount is divided
         * by exchangeRate, truncated to two places and given the dollar unit. For example, 7100 /
         * 7.1 gives "1000.00".
         */
        public CharSequence getInvestmentAmountDisplay() {
            if (planSettlement == null || TextUtils.isEmpty(planSettlement.investmentAmount) || TextUtils.isEmpty(exchangeRate)) {
                return "";
            }

            return TextFormatter.withUsDollarUnit(NumberUtils.parseDecimal(planSettlement.investmentAmount).divide(NumberUtils.parseDecimal(exchangeRate), 2, RoundingMode.DOWN).toPlainString());
        }

        /**
         * Converts produceAmount with the same rule and truncation as getInvestmentAmountDisplay.
         */
        public CharSequence getProduceAmountDisplay() {
            if (planSettlement == null || TextUtils.isEmpty(planSettlement.produceAmount) || TextUtils.isEmpty(exchangeRate)) {
                return "";
            }

            return TextFormatter.withUsDollarUnit(NumberUtils.parseDecimal(planSettlement.produceAmount).divide(NumberUtils.parseDecimal(exchangeRate), 2, RoundingMode.DOWN).toPlainString());
        }

        /**
         * Works in plan currency with no exchangeRate, and needs only the plan part's two amounts.
         */
        public CharSequence getSettlementProfitDisplay() {
            if (planSettlement == null || TextUtils.isEmpty(planSettlement.investmentAmount) || TextUtils.isEmpty(planSettlement.produceAmount)) {
                return "";
            }

            BigDecimal settlementProfit = NumberUtils.parseDecimal(planSettlement.produceAmount).subtract(NumberUtils.parseDecimal(planSettlement.investmentAmount));
            // The colour follows the untruncated sign. For example, 10500 − 10000 shows "500.00",
            // and -0.004 truncates to "0.00" but is still coloured as negative.
            return TextFormatter.colorByAmountSign(settlementProfit, TextFormatter.withYuanUnit(settlementProfit.setScale(2, RoundingMode.DOWN).toPlainString()));
        }
    }

    public Body getTypedBody() {
        return body;
    }

    @Override
    public BaseRes.Body getBody() {
        return getTypedBody();
    }
}

/*
 * Holds the withdrawable-funds reply, where every amount, including splitAmt, is a string. The
 * body extends BaseRes.Body directly, so there is no checkResult to test, and getBody returns it
 * as BaseRes.Body.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 可提现金额
 * 
 */
public class AvilableWithdrawRes extends BaseRes {

    private static final long serialVersionUID = -7020225787095204038L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = 9135765183627782416L;

        public String balance; // 余额

        public String avilableWithdraw; // 可提现金额

        public String splitAmt;

        public String depositAmt; // 待入账资金

        public String withdrawinfAmt; // 待出账资金

        public String unfreeProfitAmt; // 已解冻收益金额
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

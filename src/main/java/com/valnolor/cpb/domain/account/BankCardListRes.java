/*
 * Holds the bank card list reply. The body keeps an ArrayList of BankCard records whose identity,
 * bank and display fields are all strings, and isSafeCard is a string flag rather than a boolean.
 * The outer class declares Serializable itself, and the body extends BaseRes.Body without a
 * checkResult.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择银行卡
 *
 */
public class BankCardListRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = 2467806362210719617L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = -1351712009294685361L;

        public ArrayList<BankCard> bankcard;
    }

    public static class BankCard implements Serializable {

        private static final long serialVersionUID = 6368003865570690363L;

        public String cardId; // 卡ID
        
        public String isSafeCard;  // 是否快捷卡
        
        public String cardType;
        
        public String bankCode;
        
        public String bankAccountNo;
        
        public String bankName;
        
        public String logo;
        
        public String bgColor;
        
        public String waterMark;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}

package com.valnolor.cpb.domain.buffett;

import android.text.TextUtils;

import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;

/**
 * 外汇订单（持仓、委托、历史）
 */
public class FxOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 订单号 */
    public String extOrderNo;

    /** 0 异常，1 委托，2 已成交，4 已撤销 */
    public String status;

    /** 1 市价，2 限价 */
    public String tradeType;

    public String side;

    public String volume;

    public String symbol;

    public String symbolName;

    public String iconPath;

    public String openPrice;

    public String closePrice;

    public String profit;

    public String sl;

    public String tp;

    public String crtTime;

    public String openTime;

    public String closeTime;

    public String checkOutDate;

    /** 分页游标 */
    public String loadCase;

    /** 列表中是否展开 */
    public int isSelect;

    public String formatCloseTime() {
        return DateUtils2.formatDateTime(NumberUtils.parseLong(closeTime));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(extOrderNo, ((FxOrder) o).extOrderNo);
    }

    @Override
    public int hashCode() {
        return extOrderNo == null ? 0 : extOrderNo.hashCode();
    }
}

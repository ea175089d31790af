package com.raltarel.quote.data;

/**
 * Title: OnNotifyQuoteListener.java
 * <br>
 * Description:商品行情监听
 */
public interface OnNotifyQuoteListener {
}

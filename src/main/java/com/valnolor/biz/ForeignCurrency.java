package com.valnolor.biz;

/**
 * 外汇交易
 */
public class ForeignCurrency {

	/**
	 * 下单指令；direction 1 看多，-1 看空
	 */
	public enum ORDER_CMD {
		BUY(1), SELL(-1), BUY_LIMIT(1), SELL_LIMIT(-1), BUY_STOP(1), SELL_STOP(-1);

		public final int direction;

		ORDER_CMD(int direction) {
			this.direction = direction;
		}
	}
}

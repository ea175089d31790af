/*
 * Holds one symbol's quote and trading terms from a query response, with the body reachable
 * through getBody. Body keeps every value as text except scale. getPipValue derives the pip value
 * from spreads and scale. isQuoteComplete tells callers whether the quote is usable or must be
 * fetched again.
 */
package com.valnolor.cpb.domain.buffett;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.NumberUtils;

import java.math.BigDecimal;

/**
 * 查询品种Res
 * 
 */
public class QrySymbolRes extends BaseRes {
	private static final long serialVersionUID = 7675901961467996482L;

	public QrySymbolRes.Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = 8410807633592296955L;

		public String exchangeSign; // 交易所标识
		public String symbol; // 品种代码
		public String symbolName; // 品种名称
		public String leverage; // 杠杆
		public String margin; // 保证金
		public String marginPlan; // 保证金方案
		public String exchangeRate; // 汇率
		public String spreads; // 点差
		public String contractSize; // 合约大小
		public String pubTime; // 行情时间
		public String bid; // 买入
		public String ask; // 卖出
		public String iconPath; // 品种icon

		/**
		 * Number of decimal places in a quote; getPipValue uses it as a negative power of ten.
		 */
		public int scale; // 报价精度

		/**
		 * 必须在品种的点差、精度正常时调用
		 * @return 点值
		 * @exception IllegalArgumentException 点差系数不合法或精度不合法
		 */
		public BigDecimal getPipValue() {
			// Worked example: spreads "20" with scale 5 gives 1E-5 × 20 = 0.00020. A zero or
			// negative spread, or a negative scale, throws before any arithmetic is done.
			final BigDecimal spreadsVal = NumberUtils.parseDecimal(spreads);
			if (scale < 0
					|| spreadsVal.signum() != 1) {
				throw new IllegalArgumentException("精度为负或点差系数不合法");
			}
			// pip_value = spreads * 10^-scale
			return BigDecimal.ONE.scaleByPowerOfTen(-scale).multiply(
					spreadsVal);
		}

		/**
		 * 判断数据是否完整
		 * 
		 * @return true - 完整，false - 数据不全，需要重新获取
		 */
		public boolean isQuoteComplete() {
			// Only margin, marginPlan, exchangeRate, ask and bid are checked, so symbol, spreads
			// and scale can still be missing when this returns true.
			return (!TextUtils.isEmpty(margin)
					&& !TextUtils.isEmpty(marginPlan)
					&& !TextUtils.isEmpty(exchangeRate)
					&& !TextUtils.isEmpty(ask) && !TextUtils.isEmpty(bid));
		}
	}
}

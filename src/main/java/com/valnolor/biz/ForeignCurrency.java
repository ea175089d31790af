package com.valnolor.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydarex.jyh.R;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;

/**
 * 外汇交易
 * 保证金、浮动盈亏、止损止盈盈亏、止损止盈有效性、挂单指令的计算。
 * 保证金方案（marginPlan）：0 外汇、1 差价合约、2 期货、3 指数差价合约、4 杠杆差价合约；
 * 盈亏方案（profitPlan）：0 外汇、1 差价合约、2 期货。
 * 汇率（exchangeRate）把报价货币的金额换算成账户货币。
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

	/**
	 * 品种图标；没有图标地址时显示默认图标
	 */
	public static void loadIcon(String symbol, String iconPath, ImageView icon, Context context) {
		if (TextUtils.isEmpty(iconPath)) {
			icon.setImageResource(R.drawable.fx_symbol_icon);
		} else {
			Picasso.with(context).load(iconPath).placeholder(R.drawable.fx_symbol_icon).into(icon);
		}
	}

	/**
	 * 品种显示名称：有名称用名称，否则用代码
	 */
	public static String getDisplayName(String symbol, String symbolName) {
		if (!TextUtils.isEmpty(symbolName)) {
			return symbolName;
		}
		return symbol == null ? "" : symbol;
	}

	/**
	 * 保证金（预付款）
	 * 期货：手数 × 每手保证金 × 汇率；其他方案：手数 × 每手保证金 × 价格 × 汇率
	 * 例：EURUSD 1 手，每手 1000，价格 1.08500，汇率 1，保证金 1085
	 *
	 * @param marginPlan 保证金方案
	 * @param volume 手数
	 * @param price 开仓价格
	 * @param exchangeRate 汇率
	 * @param margin 每手保证金
	 * @return 保证金，方案为空时 null
	 */
	public static BigDecimal calcMargin(String marginPlan, BigDecimal volume, BigDecimal price,
			BigDecimal exchangeRate, BigDecimal margin) {
		if (TextUtils.isEmpty(marginPlan)) {
			return null;
		}
		BigDecimal perLot = "2".equals(marginPlan) ? margin : margin.multiply(price);
		return volume.multiply(perLot).multiply(exchangeRate);
	}

	/**
	 * 按某个平仓价格计算的盈亏（止损、止盈时的盈亏）
	 * (平仓价 - 开仓价) × 方向 × 手数 × 合约大小 × 汇率
	 * 例：EURUSD 看多 0.1 手，开仓 1.08500，平仓 1.08400，合约 100000，汇率 1，盈亏 -10
	 *
	 * @param profitPlan 盈亏方案
	 * @param isBuy 看多
	 * @param openPrice 开仓价
	 * @param closePrice 平仓价（止损价或止盈价）
	 * @param marketPrice 当前价格，按平仓价计算时不参与
	 * @param volume 手数
	 * @param contractSize 合约大小
	 * @param exchangeRate 汇率
	 * @return 盈亏，方案为空时 null
	 */
	public static BigDecimal calculateStopProfit(String profitPlan, boolean isBuy, BigDecimal openPrice,
			BigDecimal closePrice, BigDecimal marketPrice, BigDecimal volume, BigDecimal contractSize,
			BigDecimal exchangeRate) {
		if (TextUtils.isEmpty(profitPlan)) {
			return null;
		}
		BigDecimal move = closePrice.subtract(openPrice);
		if (!isBuy) {
			move = move.negate();
		}
		return move.multiply(volume).multiply(contractSize).multiply(exchangeRate);
	}

	/**
	 * 浮动盈亏：看多按买价（bid）平仓，看空按卖价（ask）平仓
	 */
	public static BigDecimal calculateProfit(String profitPlan, boolean isBuy, BigDecimal openPrice,
			BigDecimal ask, BigDecimal bid, BigDecimal volume, BigDecimal contractSize,
			BigDecimal exchangeRate) {
		BigDecimal closePrice = isBuy ? bid : ask;
		return calculateStopProfit(profitPlan, isBuy, openPrice, closePrice, closePrice, volume,
				contractSize, exchangeRate);
	}

	/**
	 * 止损止盈是否有效；null 或 0 表示不设置
	 * 看多按买价（bid）平仓：止损 ≤ bid - level，止盈 ≥ bid + level；
	 * 看空按卖价（ask）平仓：止损 ≥ ask + level，止盈 ≤ ask - level
	 *
	 * @param sl 止损价
	 * @param tp 止盈价
	 * @param level 与当前价的最小距离
	 */
	public static boolean isStopValid(BigDecimal sl, BigDecimal tp, BigDecimal level, boolean isBuy,
			BigDecimal ask, BigDecimal bid) {
		boolean slSet = sl != null && sl.signum() != 0;
		boolean tpSet = tp != null && tp.signum() != 0;
		if (isBuy) {
			return (!slSet || sl.compareTo(bid.subtract(level)) <= 0)
					&& (!tpSet || tp.compareTo(bid.add(level)) >= 0);
		}
		return (!slSet || sl.compareTo(ask.add(level)) >= 0)
				&& (!tpSet || tp.compareTo(ask.subtract(level)) <= 0);
	}

	/**
	 * 看多挂单指令：低于卖价（ask）一个点值以上为 BUY_LIMIT，高于一个点值以上为 BUY_STOP，否则 null
	 */
	public static ORDER_CMD getBuyPendingCmd(BigDecimal price, BigDecimal ask, BigDecimal pip) {
		if (price.compareTo(ask.subtract(pip)) < 0) {
			return ORDER_CMD.BUY_LIMIT;
		}
		if (price.compareTo(ask.add(pip)) > 0) {
			return ORDER_CMD.BUY_STOP;
		}
		return null;
	}

	/**
	 * 看空挂单指令：高于买价（bid）一个点值以上为 SELL_LIMIT，低于一个点值以上为 SELL_STOP，否则 null
	 */
	public static ORDER_CMD getSellPendingCmd(BigDecimal price, BigDecimal bid, BigDecimal pip) {
		if (price.compareTo(bid.add(pip)) > 0) {
			return ORDER_CMD.SELL_LIMIT;
		}
		if (price.compareTo(bid.subtract(pip)) < 0) {
			return ORDER_CMD.SELL_STOP;
		}
		return null;
	}
}

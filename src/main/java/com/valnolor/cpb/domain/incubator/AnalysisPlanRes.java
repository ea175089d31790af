/*
 * Holds the recent-trade analysis of one plan and turns its raw string fields into display text.
 * The body wraps a single Data record. Its format methods read the record's fields, parse them or
 * pass them to TextFormatter, and add units such as 笔, %, 美元, or hours and minutes. Nothing is
 * cached, so each call formats the current field values.
 */
package com.valnolor.cpb.domain.incubator;

import android.text.TextUtils;

import com.valnolor.comm.util.TextFormatter;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 最近成交分析 Res
 * 
 */
public class AnalysisPlanRes extends BaseRes {
	private static final long serialVersionUID = -5228008920104398682L;

	/**
	 * Same object as getBody, typed as BaseRes.Body.
	 */
	public BaseRes.Body getResBody() {
		return getBody();
	}

	public AnalysisPlanRes.Body body;

	public AnalysisPlanRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 3655839760421450028L;

		/**
		 * 记录
		 */
		public AnalysisPlanRes.Body.Data record;

		public static class Data implements Serializable {
			private static final long serialVersionUID = -245075644235501057L;

			/**
			 * 计划id
			 * (planId)
			 */
			public String planId;

			/**
			 * 操盘计划简称
			 * (planName)
			 */
			public String planName;

			/***
			 * 期数
			 * (period)
			 */
			public String period;

			/**
			 * 剩余天数
			 * (remainingDays)
			 */
			public String remainingDays;

			/***
			 * 昵称
			 * (nickname)
			 */
			public String nickname;

			/***
			 * 头像
			 * (headIcon)
			 */
			public String headIcon;

			/***
			 * 交易号
			 * (jyhUid)
			 */
			public String jyhUid;

			/***
			 * 总净值
			 * (netInvestment)
			 */
			public String netInvestment;

			/***
			 * 保证金
			 * (equity)
			 */
			public String equity;

			/***
			 * 累计订单数
			 * (trades)
			 */
			public String trades;

			/***
			 * 胜率
			 * (winningRate)
			 */
			public String winningRate;

			/***
			 * 盈利单量
			 * (winningTrades)
			 */
			public String winningTrades;

			/***
			 * 总收益率
			 * (profitRatio)
			 */
			public String profitRatio;

			/***
			 * 总收益额
			 * (profit)
			 */
			public String profit;

			/***
			 * 一笔最大收益额
			 * (bestTradeAmount)
			 */
			public String bestTradeAmount;

			/***
			 * 一笔最大亏损额
			 * (worstTradeAmount)
			 */
			public String worstTradeAmount;

			/***
			 * 成交总量
			 * (volume)
			 */
			public String volume;

			/***
			 * 成交平均持仓时间:以min显示
			 * (averageTradeTime)
			 */
			public String averageTradeTime;
			
			/***
			 * 最大更新时间
			 * (maxUpdTime)
			 */
			public String maxUpdTime;
			
			/****
			 * 收益
			 * (profitRatioByEquity)
			 */
			public String profitRatioByEquity;

			/**
			 * 状态
			 * (status)
			 */
			public String status;

			/**
			 * An empty trades value gives an empty string. Otherwise the value is parsed as a
			 * decimal and truncated toward zero, so "12.9" becomes "12" before
			 * TextFormatter.appendIfPresent handles the 笔 suffix.
			 */
			public String formatTrades() {
				return TextUtils.isEmpty(this.trades) ? ""
						: TextFormatter.appendIfPresent(NumberUtils
								.parseDecimal(this.trades).setScale(0, BigDecimal.ROUND_DOWN)
								.toPlainString(), "笔");
			}

			/**
			 * 将分钟数格式化为“x小时y分”，无法解析时返回空串
			 */
			public String formatAverageTradeTime() {
				// The result stays empty when averageTradeTime is empty or is not a whole number
				// of minutes.
				String averageTime = "";
				if (!TextUtils.isEmpty(this.averageTradeTime)) {
					long minute = 0;
					try {
						// Long.parseLong rejects a decimal such as "90.5", which returns the empty
						// string.
						minute = Long.parseLong(this.averageTradeTime);
					} catch (NumberFormatException e) {
						return averageTime;
					}

					// Worked example: 135 minutes gives hour 2 and minute 15, producing "2小时15分";
					// 45 gives "0小时45分".
					long hour = minute / 60;
					minute = minute % 60;
					averageTime = hour + "小时" + minute + "分";
				}
				return averageTime;
			}

			/**
			 * The rate and amount formatters below delegate to
			 * TextFormatter.formatDecimalWithSuffix with 2 as the scale argument. Ratios get a %
			 * suffix and money amounts get 美元.
			 */
			public CharSequence formatWinningRate() {
				return TextFormatter.formatDecimalWithSuffix(this.winningRate,
						2, "%");
			}

			/**
			 * The value is passed through unparsed with the 笔 suffix, unlike formatTrades, which
			 * truncates it first.
			 */
			public CharSequence formatWinningTrades() {
				return TextFormatter.appendIfPresent(this.winningTrades, "笔");
			}

			public CharSequence formatProfit() {
				return TextFormatter.formatDecimalWithSuffix(this.profit, 2,
						"美元");
			}

			public CharSequence formatProfitRatio() {
				return TextFormatter.formatDecimalWithSuffix(this.profitRatio,
						2, "%");
			}

			public CharSequence formatBestTradeAmount() {
				return TextFormatter.formatDecimalWithSuffix(
						this.bestTradeAmount, 2, "美元");
			}

			public CharSequence formatWorstTradeAmount() {
				return TextFormatter.formatDecimalWithSuffix(
						this.worstTradeAmount, 2, "美元");
			}
		}
	}
}

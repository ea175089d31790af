/*
 * Holds a manager's performance analysis. The body extends CheckResultBody and wraps a single Data
 * record with profile details and trading statistics. Every statistic, including counts and
 * ratios, is kept as a string, so display or math code parses it first.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

/**
 * 管理员分析 Res
 * 
 */
public class AnalysisManagerRes extends BaseRes {
	private static final long serialVersionUID = 8878843076940409768L;

	/**
	 * Returns the same body as getBody under the base type, for code that handles responses
	 * generically.
	 */
	public BaseRes.Body getResBody() {
		return getBody();
	}

	public AnalysisManagerRes.Body body;

	public AnalysisManagerRes.Body getBody() {
		return body;
	}

	/**
	 * Extends CheckResultBody rather than BaseRes.Body, so the check-result fields of that class
	 * come along with the record.
	 */
	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 1116201677982737511L;

		/**
		 * 记录
		 */
		public AnalysisManagerRes.Body.Data record;

		/**
		 * Serializable so the record can travel inside the body. Its fields stay raw strings, with
		 * no formatting helpers here.
		 */
		public static class Data implements Serializable {
			private static final long serialVersionUID = 1217876521590804569L;

			/**
			 * 账户昵称
			 * (nickname)
			 */
			public String nickname;

			/**
			 * 头像
			 * (headIcon)
			 */
			public String headIcon;

			/**
			 * 交易号
			 * (jyhUid)
			 */
			public String jyhUid;

			/**
			 * 投管类型
			 * (planType)
			 */
			public String planType;

			/**
			 * 策略简称
			 * (planShortName)
			 */
			public String planShortName;

			/**
			 * 策略已管理资金
			 * (managedAmountTotal)
			 */
			public String managedAmountTotal;

			/**
			 * 投资总笔数
			 * (allTermCount)
			 */
			public String allTermCount;

			/**
			 * 总胜率
			 * (allTermWinRatio)
			 */
			public String allTermWinRatio;

			/**
			 * 最佳期胜率
			 * (bestTermWinRatio)
			 */
			public String bestTermWinRatio;

			/**
			 * 最差期胜率
			 * (worstTermWinRatio)
			 */
			public String worstTermWinRatio;

			/**
			 * 平均年化收益
			 * (roiAnnualized)
			 */
			public String roiAnnualized;


			/**
			 * 平均每单收益率
			 * (averageProfitRatePerOrder)
			 */
			public String averageProfitRatePerOrder;

			/**
			 * 盈利单量
			 * (winningTrades)
			 */
			public String winningTrades;

			/**
			 * 平均每笔成交金额
			 * (averageAmount)
			 */
			public String averageAmount;

			/**
			 * 最佳期投资金额
			 * (bestTradeAmount)
			 */
			public String bestTradeAmount;

			/**
			 * 最差期投资金额
			 * (worstTradeAmount)
			 */
			public String worstTradeAmount;

			/**
			 * 胜率
			 * (winningRate)
			 */
			public String winningRate;

		}
	}
}

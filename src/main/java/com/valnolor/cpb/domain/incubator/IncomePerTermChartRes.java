/*
 * Holds per-term income chart data. Each record describes one plan term with its dates, invested
 * amount, profit or loss and rate of return as strings. formatBeginDate renders the start date
 * with a given pattern, and toString prints every field.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 每期收益图表Res
 * 
 */
public class IncomePerTermChartRes extends BaseRes {
	private static final long serialVersionUID = -271387033473319927L;

	/**
	 * Same body as getBody, typed as BaseRes.Body.
	 */
	public BaseRes.Body getResBody() {
		return getBody();
	}

	public IncomePerTermChartRes.Body body;

	public IncomePerTermChartRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = -6137688475775754342L;

		public List<Record> records;

		public static class Record implements Serializable {
			private static final long serialVersionUID = -4240061720039281992L;

			/**
			 * 计划ID
			 */
			public String planId;

			/**
			 * 一期计划名称
			 */
			public String planName;

			/**
			 * 开始时间
			 */
			public String beginDate;

			/**
			 * 结束时间
			 */
			public String endDate;

			/***
			 * 投入资金
			 */
			public String investmentAmount;

			/**
			 * 盈亏
			 */
			public String profitAndLoss;

			/**
			 * 收益率
			 */
			public String rateOfReturn;

			/**
			 * 返回格式化的开始时间；无法解析时返回原值
			 */
			public String formatBeginDate(String format) {
				// Any negative result, including the -1 fallback, returns beginDate unchanged.
				// Only beginDate has a formatter; endDate stays raw text.
				long dateMillis = NumberUtils.parseLong(this.beginDate, -1);

				if (dateMillis < 0) {
					return this.beginDate;
				}

				return DateUtils2.formatMillis(dateMillis, DateUtils2.getFormatter(format));
			}

            @Override
            public String toString() {
                // Lists all seven fields in declaration order, each value in single quotes, e.g.
                // Record{planId='p1', planName='…', …}.
                return "Record{" +
                        "planId='" + planId + '\'' +
                        ", planName='" + planName + '\'' +
                        ", beginDate='" + beginDate + '\'' +
                        ", endDate='" + endDate + '\'' +
                        ", investmentAmount='" + investmentAmount + '\'' +
                        ", profitAndLoss='" + profitAndLoss + '\'' +
                        ", rateOfReturn='" + rateOfReturn + '\'' +
                        '}';
            }
        }

	}
}

/*
 * Carries management-fee chart data as a list of per-plan records with daily and accumulated fees
 * as text. formatPlanDate turns the plan date, held as epoch milliseconds in text, into a display
 * string.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.DateUtils2;
import com.cydarex.commonlib.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 管理费折线图Res
 * 
 */
public class AdvisorFeesChartRes extends BaseRes {
	private static final long serialVersionUID = -8778662390780181049L;

	/**
	 * Returns the same body object as getBody, typed as BaseRes.Body.
	 */
	public BaseRes.Body getResBody() {
		return getBody();
	}

	public AdvisorFeesChartRes.Body body;

	public AdvisorFeesChartRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = -8344852833847725808L;

		public List<AdvisorFeesChartRes.Body.Record> records;

		public static class Record implements Serializable {
			private static final long serialVersionUID = -3170089554572423069L;

			/***
			 * 方案描述
			 * (planName)
			 */
			public String planName;

			/**
			 * 成立时间
			 * (planDate)
			 */
			public String planDate;

			/***
			 * 当日管理费
			 * (adviserFees)
			 */
			public String adviserFees;

			/***
			 * 累计管理费
			 * (accumAdviserFees)
			 */
			public String accumAdviserFees;

			/***
			 * 方案id
			 * (planId)
			 */
			public String planId;

			/**
			 * 返回格式化的成立时间；无法解析时返回原值
			 */
			public String formatPlanDate(String format) {
				// Any negative result, including the -1 given to parseLong as its fallback,
				// returns planDate as it came instead of formatting it.
				long dateMillis = NumberUtils.parseLong(this.planDate, -1);

				if (dateMillis < 0) {
					return this.planDate;
				}

				return DateUtils2.formatMillis(dateMillis, DateUtils2.getFormatter(format));
			}
		}

	}
}

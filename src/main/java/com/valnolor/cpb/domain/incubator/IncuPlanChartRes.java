/*
 * Holds a user's plan ranking chart. The body gives the plan id and a list of Record points. Each
 * point has a rank, total participants, equity, settlement and term-end times, and y-axis bounds.
 * Times are longs and axis bounds are floats, while rank and equity stay strings.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.List;

/**
 * 请求用户计划图表Res
 * 
 */
public class IncuPlanChartRes extends BaseRes {

	private static final long serialVersionUID = -8669961477865160707L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public IncuPlanChartRes.Body body;

	public static class Body extends CheckResultBody {

		private static final long serialVersionUID = -2322821684852251803L;
		/**
		 * 方案id
		 */
		public String planId;

		public List<Record> records;
	}

	/**
	 * Record is nested in the response class rather than in Body, so code names it
	 * IncuPlanChartRes.Record.
	 */
	public static class Record implements Serializable {

		private static final long serialVersionUID = 8445288105787880999L;

		/**
		 * rown 排名
		 */
		public String rown;

		/**
		 * total_num 总人数
		 */
		public int total_num;

		/**
		 * 账户权益
		 */
		public String equity;

		/**
		 * landing_time 结算时间
		 */
		public long landing_time;

		/**
		 * x轴的标准日期 term_end_date
		 */
		public long term_end_date;

		/**
		 * 最大权益
		 */
		public float max_equity;

		/**
		 * max_possible_rownum y轴可能最大的排名
		 */
		public int max_possible_rownum;

		/**
		 * max_y_axis y轴最大值
		 */
		public float max_y_axis;

		/**
		 * mid_y_axis y轴中间值
		 */
		public float mid_y_axis;

		/**
		 * min_y_axis y轴最小值
		 */
		public float min_y_axis;

		@Override
		public String toString() {
			// Fields are appended in alphabetical order of their names, not in declaration order.
			StringBuilder buff = new StringBuilder();

			buff.append("Record{");
			buff.append(this.equity);
			buff.append("', ");
			buff.append(this.landing_time);
			buff.append(", ");
			buff.append(this.max_equity);
			buff.append(", ");
			buff.append(this.max_possible_rownum);
			buff.append(", ");
			buff.append(this.max_y_axis);
			buff.append(", ");
			buff.append(this.mid_y_axis);
			buff.append(", ");
			buff.append(this.min_y_axis);
			buff.append(", ");
			buff.append(this.rown);
			buff.append("', ");
			buff.append(this.term_end_date);
			buff.append(", ");
			buff.append(this.total_num);
			buff.append("}");
			return buff.toString();
		}
	}

}

/*
 * Response type whose Body holds a stock's code and name, its quote prices and quantities, a list
 * of time-axis labels and a start/end time window. getBody returns that Body.
 */
package com.valnolor.cpb.transaction.gold.hhq.mode;

import com.valnolor.cpb.comm.BaseRes;

import java.util.ArrayList;

/**
 * 黄金-买入页-头文件
 */
public class G_buyMainHq extends BaseRes {

	private static final long serialVersionUID = 2564470193625317631L;
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = -801400549890820629L;
		
		public String stockCode;
		public String stockName;
		/**
		 * Prices and quantities are strings, so callers must parse them before doing any
		 * arithmetic.
		 */
		public String sellPrice;
		public String buyPrice;
		public String newPrice;
		public String buyNumber;
		public String sellNumber;
		public ArrayList<String> timeAxis;
		public long startTime; // 时间戳
		public long endTime; // 时间戳
		public String isWorkDay;
		public String nextWorkDay;
		
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

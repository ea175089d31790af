/*
 * Response type whose Body carries a list of serializable Order records, each with prices, profit
 * and loss, a state and a creation time. The static joinPIds turns a slice of such a list into one
 * comma-separated string of pId values, and it needs no instance to do so.
 */
package com.valnolor.cpb.transaction.gold.order.mode;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 黄金-订单供应
 */
public class G_tradeOrders extends BaseRes {

	private static final long serialVersionUID = -1099974098238539808L;
	
	public static class Order implements Serializable {
		
		private static final long serialVersionUID = 7886754461118545892L;
		
		public String orderNo;
		public String pId;
		public String buyPrice; // 买入价
		public String newPrice; // 最新价
		public String floatingProfitLoss; // 浮动盈亏
		public String stopLossAmount; // 止损金额
		public int orderState; // 标识订单状态
		public String orderStateDesc; // 显示的订单状态
		public long createTime; // 时间戳
		public int buyType;
		
	}
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = 8875414822000399797L;
		
		public ArrayList<Order> orders;
		
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
	
	/**
	 * 以逗号连接 [s, e) 区间内订单的 pId；参数无效时返回 null
	 */
	public static String joinPIds(List<Order> os, int s, int e) {
		// s == e passes this check and yields an empty array. The bound checks keep get(i) from
		// throwing when s is negative or e is past the end.
		if (os == null || s > e || s < 0 || e > os.size()) return null;
		
		String[] pIds = new String[e - s];
		for (int i = s; i < e; i++) {
			pIds[i - s] = os.get(i).pId;
		}
		
		// Example: pIds a, b, c with s = 1 and e = 3 give "b,c".
		return TextUtils.join(",", pIds);
	}
}

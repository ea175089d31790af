/*
 * Response type whose Body holds a list of serializable Settlement records. Each record gives one
 * order's buy and sell price, deal type, check-out result and profit figures. getBody returns that
 * Body.
 */
package com.valnolor.cpb.transaction.gold.settlement;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 止损记录
 */
public class G_settlement extends BaseRes {

	private static final long serialVersionUID = -1099974098238539808L;
	
	public static class Settlement implements Serializable {
		
		private static final long serialVersionUID = 7886754461118545892L;
		
		public String orderNo;
		public String buyPrice; // 买入价
		public String sellPrice; // 卖出价
		/**
		 * dealType is the only int in Settlement; all its other fields are strings.
		 */
		public int dealType;
		public String checkOutTypeDesc; 
		public String checkOutProfitLoss; //质押盈亏
		public String checkOutDate;
		public String lossCompensate; // 止损赔付
        public String orderId;
        public String pId;
        public String userProfit;
        public String offerorProfitLoss;
		
	}
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = 8875414822000399797L;
		
		public ArrayList<Settlement> orders;
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

/*
 * Response type whose Body describes one settled order: ids, stock, times, buy and sell figures,
 * fees and profit/loss fields, nearly all stored as strings. Its one method, isBuy, maps the
 * integer buyType to a boolean.
 */
package com.valnolor.cpb.transaction.gold.settlement;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 查询订单信息
 */
public class G_clear extends BaseRes {

	private static final long serialVersionUID = 1865472667713587799L;
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = 8875414822000399797L;
		
        public String pId;
		public String no;
		public String createTime;
		public String clearTime;
		public String stockCode;
		public String stockName;
		public String sellNumber; // 卖出数量
		public String buyNumber;
		public String sellAmount;
		public String stockAmount;
		public String zyAmount;
		public String zsAmount;

		public String buyTime;
		public String sellTime;
		public String checkOutTime;
		public String buyMode;
		public String sellMode;
		public String clearTypeDesc;
		public String profitLoss;
		public String returnFee;
		public String checkOutProfitLoss;
		public String offerorProfitLoss;
        public String productName;
        public String endTime;
		public String buyPrice;
		public String sellPrice;
        public int buyType;
        public String settlemntFlag;
        public String stockCount;
        /**
         * userProfit is a double, unlike the string profit fields above, so it needs no parsing.
         */
        public double userProfit;

        public boolean isBuy(){
            // Only buyType 1 gives true. 0, which is the int default when unset, and every other
            // value give false.
            return buyType==1?true:false;
        }
        
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

/*
 * Returns what is needed before creating a plan: the account's id and number, exchange rate,
 * remaining weekly creation count and related settings as strings, plus a nested PrcPlanStcs with
 * history counts. getBody exposes the typed body under the base type.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

/**
 * 获取创建方案信息Res
 * 
 */
public class IncuGetCrtPlanInfoRes extends BaseRes {
	private static final long serialVersionUID = -1624105606342568539L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	/**
	 * Unlike the string fields, the counts inside prcPlanStcs are ints and default to 0 when never
	 * assigned.
	 */
	public IncuGetCrtPlanInfoRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = -3494185332709501945L;

		/**
		 * 交易账户ID
		 */
		public String accountId;

		/***
		 * 交易账号编号
		 */
		public String accountNo;

		/***
		 * 方案简称
		 */
		public String planShortName;

		/**
		 * 汇率
		 */
		public String exchangeRate;

		/***
		 * 是否参与发起美分方案
		 */
		public String exchangeSwitch;

		/***
		 * 可创建次数
		 */
		public String weekLimit;

		/**
		 * 设置支付密码url
		 */
		public String setPayPwdUrl;

		/**
		 * 方案统计
		 */
		public PrcPlanStcs prcPlanStcs;
		
		/**
		 * 方案相关统计
		 */
		public static class PrcPlanStcs implements Serializable {
			/**
			 * 序列化ID
			 */
			private static final long serialVersionUID = -441441906310689383L;

			/**
			 * 历史跟单+领投数
			 */
			public int totalCount;
			/**
			 * 跟单数
			 */
			public int prcCount;
			/**
			 * 领投数
			 */
			public int rasingCount;
		}
	}
}

/*
 * Response to starting plan creation. It is a CheckResultBody carrying the new plan's id together
 * with the account's type, funds and margin figures as strings, plus a URL for setting a payment
 * password.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 开始创建方案Res
 * 
 */
public class CreateFirmRes extends BaseRes {
	private static final long serialVersionUID = -8062280576665746056L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public CreateFirmRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 1153577922209846611L;

		/**
		 * 方案ID
		 */
		public String planId;

		/***
		 * 交易账号类型
		 */
		public String accountType;

		/**
		 * 可用金额
		 */
		public String aviBalance;

		/**
		 * 保证金
		 */
		public String depositAmount;

		/**
		 * 设置支付密码url
		 */
		public String setPayPwdUrl;
	}
}

/*
 * Response to resetting the payment password. It is a CheckResultBody that also returns the
 * trading account's number and id as strings, exposed via getBody.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 重置支付密码Res
 * 
 */
public class IncuResetPwdRes extends BaseRes {
	private static final long serialVersionUID = -6232869053804113928L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public IncuResetPwdRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = -2855030923795328916L;
		/***
		 * 交易账户编号
		 */
		public String accountNo;

		/***
		 * 交易账户id
		 */
		public String accountId;
	}
}

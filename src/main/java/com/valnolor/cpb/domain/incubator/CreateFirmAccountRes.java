/*
 * Response to creating a trading account. The body is a CheckResultBody that returns the new
 * account's number and id as strings, and getBody exposes it under the base body type.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 生成交易账号Res
 * 
 */
public class CreateFirmAccountRes extends BaseRes {
	private static final long serialVersionUID = 3711383518441338389L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public CreateFirmAccountRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 3304947106304395023L;

		/***
		 * 交易账户编号
		 */
		public String accountNo;

		/**
		 * 交易账户id
		 */
		public String accountId;
	}
}

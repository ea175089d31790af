/*
 * Response to checking a plan account. It is a CheckResultBody that adds the extended account
 * number and a payment-password setup URL, both as strings, exposed through getBody.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 查询方案账户Res
 * 
 * 
 */
public class IncuCheckAccoRes extends BaseRes {
	
	private static final long serialVersionUID = 5957746627470159905L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public IncuCheckAccoRes.Body body;
	
	public static class Body extends CheckResultBody {		
		private static final long serialVersionUID = 5532062630390604016L;

		/***
		 * 扩展账户编号
		 */
		public String lvExtAccNo;

		/***
		 * 设置支付密码url
		 */
		public String setPayPwdUrl;
	}
}

/*
 * Login response whose body extends CheckResultBody and carries member, contact, trade-account and
 * identity-binding details.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.IdentityCardBindInfo;

public class LoginJyhRes extends BaseRes {

	private static final long serialVersionUID = 3073944242006997438L;
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody{

		private static final long serialVersionUID = 8511126687870798292L;
		/**用户id*/
		public String memberId;
		/**手机号*/
		public String mobile;
		/**JYH用户ID*/
		public String jyhUid;
		/**用户昵称*/
		public String nickname;
		/**头像地址*/
		public String headIconUrl;
		public String securityMobile;
		public String lvTradeAccountId;
		/**
		 * Kept only for compatibility; extAccNo below is the current field.
		 */
		@Deprecated
		public String lvExtAccNo;
		//分配到的外部结汇账号
		public String extAccNo;
		//证件绑定信息
		public IdentityCardBindInfo identityCardBindInfo;
	}

}

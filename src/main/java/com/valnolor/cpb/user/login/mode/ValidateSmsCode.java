/*
 * SMS-code validation response. Its body reports, as Y/N strings, whether the code is correct and
 * whether an identity card is bound.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class ValidateSmsCode extends BaseRes {

	private static final long serialVersionUID = -3285672354609891914L;

	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody {

		private static final long serialVersionUID = 1807839462843096983L;

		/**
		 * 是否绑定证件 Y/N
		 */
		public String identityCardBinded;

		/**
		 * 验证码是否正确 (Y/N) Y表示正确 N表示不正确
		 */
		public String correct;

	}

}

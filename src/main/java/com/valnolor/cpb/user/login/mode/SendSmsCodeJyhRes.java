/*
 * SMS-code response. Its body adds a card-binding flag and the Y/N correct flag on top of
 * CheckResultBody.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class SendSmsCodeJyhRes extends BaseRes {

	private static final long serialVersionUID = 35163258408907794L;
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody{

		private static final long serialVersionUID = 457546627414699206L;

		/**
		 * Kept as a String rather than a boolean, like the other Y/N flags in these responses.
		 */
		public String isIdentityCardBinded;
		/**
		 * 验证码是否正确 (Y/N) Y表示正确 N表示不正确
		 */
		public String correct;

	}

}

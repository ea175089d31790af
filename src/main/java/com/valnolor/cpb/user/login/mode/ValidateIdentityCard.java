/*
 * Identity-card validation response. Its body holds a single Y/N answer in yesNo, alongside the
 * fields inherited from CheckResultBody.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class ValidateIdentityCard extends BaseRes {

	private static final long serialVersionUID = -8044754633454911863L;

	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody {

		private static final long serialVersionUID = 1714891275046924285L;
		/**
		 * Y N
		 */
		public String yesNo;

	}

}

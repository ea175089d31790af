/*
 * Registration response with member id, mobile, uid, nickname and avatar in its body. Here the
 * avatar field is named headIcon, not headIconUrl as in LoginJyhRes.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

public class RegisteredJyhRes extends BaseRes {

	private static final long serialVersionUID = -3523570325569783666L;
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody{

		private static final long serialVersionUID = 3264476708250780080L;
		/**用户id*/
		public String memberId;
		/**手机号*/
		public String mobile;
		/**JYH用户ID*/
		public String jyhUid;
		public String nickname;
		public String headIcon;
	}

}

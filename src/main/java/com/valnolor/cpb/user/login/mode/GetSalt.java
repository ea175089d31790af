/*
 * Response whose body carries a salt string. getBody returns it typed as BaseRes.Body, so callers
 * cast to GetSalt.Body to read salt.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;

public class GetSalt extends BaseRes {

	private static final long serialVersionUID = -8249376766166715103L;
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body{

		private static final long serialVersionUID = -5892837794168292214L;
		public String salt;
	}
}

/*
 * Security-check response whose body adds no fields of its own. Callers read only what
 * CheckResultBody provides.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;

public class SafeCheckRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = -8473268502454702226L;
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody{

		private static final long serialVersionUID = -687375985103209769L;
	}

}

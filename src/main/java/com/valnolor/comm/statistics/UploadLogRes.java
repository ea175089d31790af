/*
 * Response for a log upload; its body names the stored file, which UncaughtLogger then deletes
 * locally.
 */
package com.valnolor.comm.statistics;

import com.valnolor.cpb.comm.BaseRes;

public class UploadLogRes extends BaseRes {
	private static final long serialVersionUID = -6414745809743584713L;
	public Body body;

	@Override
	public com.valnolor.cpb.comm.BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends com.valnolor.cpb.comm.BaseRes.Body {
		private static final long serialVersionUID = 6098136731605148841L;
		private String name;

		public String getName() {
			// A missing name becomes "", which makes deleteLog resolve to logDir itself; that
			// fails the prefix check, so nothing is deleted.
			return name == null ? "" : name;
		}
	}

}

/*
 * Version-check response with type, newest version, version code, download url, prompt text and
 * release notes in its body. Its Body extends BaseRes.Body directly rather than CheckResultBody.
 */
package com.valnolor.cpb.user.login.mode;

import com.valnolor.cpb.comm.BaseRes;

public class VersionCheckingRes extends BaseRes {

	private static final long  serialVersionUID = 8184621080926136880L;

	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {

		/**版本类型*/
		public String type;
		/**当前最新的版本号*/
		public String newestVersion;
		public String versionCode;
		/**下载地址*/
		public String url;
		/**提示*/
		public String desc;
		/**版本描述信息*/
		public String releaseNotes;

		private static final long serialVersionUID = -2173809454337407049L;
	}
}

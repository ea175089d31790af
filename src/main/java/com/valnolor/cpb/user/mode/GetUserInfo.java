package com.valnolor.cpb.user.mode;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 用户信息：本地用户表（UserInfoStore）按加密后的用户id保存的一行
 */
public class GetUserInfo extends BaseRes {
	private static final long serialVersionUID = 1L;

	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = 1L;
		/** 加密后的用户id */
		public String id;
		public String mobile;
		public String headImgURL;
		public String realName;

		public Body() {
		}

		public Body(String realName, String mobile, String headImgURL, String id) {
			this.realName = realName;
			this.mobile = mobile;
			this.headImgURL = headImgURL;
			this.id = id;
		}
	}
}

package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 查询协议Res
 */
public class GetProtocolRes extends BaseRes {
	private static final long serialVersionUID = 1L;

	public GetProtocolRes.Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 1L;
		/** 协议地址 */
		public String protUrl;
	}
}

/*
 * Response listing closed (settled) plans. It is a CheckResultBody carrying a list of
 * ProjectRecord entries, exposed through getBody under the base body type.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.util.List;

/**
 * 查询已清算方案Res
 * 
 */
public class IncuPrjClosedRes extends BaseRes {
	private static final long serialVersionUID = 1232094463794057574L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public IncuPrjClosedRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 1070032188798489607L;

		/***
		 * 已清算方案集合
		 */
		public List<ProjectRecord> records;

	}
}

/*
 * Response with one plan term's details. The body wraps a single ProjectRecord, and getResBody
 * hands out the same body under the base BaseRes.Body type.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 查询用户方案详情Res
 * 
 */
public class IncuQryPrjDetailRes extends BaseRes {
	private static final long serialVersionUID = 8801711932818741785L;

	public BaseRes.Body getResBody() {
		return getBody();
	}

	public IncuQryPrjDetailRes.Body body;

	public IncuQryPrjDetailRes.Body getBody() {
		return body;
	}

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = -2335755012642534126L;

		/***
		 * 一期的详细信息
		 */
		public ProjectRecord planInfo;

	}
}

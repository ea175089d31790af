/*
 * Response for a user's plans. The body groups the plan list, membership info and the user's total
 * plan assets, the last reusing the UserPlanAsset type nested in UserInfoRes.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.account.UserInfoRes.Body.UserPlanAsset;

import java.util.List;

/**
 * 请求用户计划Res
 * 
 */
public class MyPlanRes extends BaseRes {
	private static final long serialVersionUID = -3503133967738811336L;

	public MyPlanRes.Body body;

	/**
	 * Same body as getBody, typed as BaseRes.Body.
	 */
	public BaseRes.Body getResBody() {
		return getBody();
	}


	public MyPlanRes.Body getBody() {
		return body;
	}

	public static class Body  extends BaseRes.Body {

		private static final long serialVersionUID = -5615866673790971097L;
		/**
		 * 方案信息
		 */
		public List<ProjectRecord> planInfos;

		/**
		 * 用户会员信息
		 */
		public MemberInfo memberInfo;

		/***
		 * 个人总资产信息
		 */
		public UserPlanAsset userPlanAsset;


	}
}

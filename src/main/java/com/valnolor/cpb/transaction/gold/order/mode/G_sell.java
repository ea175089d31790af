/*
 * Response type whose Body holds a result code and a pId, both as strings. getBody returns that
 * Body typed as BaseRes.Body.
 */
package com.valnolor.cpb.transaction.gold.order.mode;

import com.valnolor.cpb.comm.BaseRes;

/**
 * 黄金-卖出-返回
 */
public class G_sell extends BaseRes {

	private static final long serialVersionUID = -6045264934278308896L;
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = 7536260702836571535L;
		
		public String resultCode;
		public String pId;
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

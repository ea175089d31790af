/*
 * Response type whose Body holds records as a list of plain Objects, so whoever reads an element
 * must cast it. getBody returns that Body.
 */
package com.valnolor.cpb.transaction.gold.order.mode;

import com.valnolor.cpb.comm.BaseRes;

import java.util.ArrayList;

/**
 * 黄金状态
 */
public class G_tradeState extends BaseRes {

	private static final long serialVersionUID = -4613196466816977233L;
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = 530966208437738135L;
		
		public ArrayList<Object> records;
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

/*
 * Response type whose nested Body carries state counters and an insertion-ordered map from string
 * keys to integer states. getBody hands that Body back typed as BaseRes.Body.
 */
package com.valnolor.cpb.transaction.gold.hhq.mode;

import com.valnolor.cpb.comm.BaseRes;

import java.util.LinkedHashMap;

/**
 * 黄金-申请-错峰买入待购
 */
public class CreateState extends BaseRes {

	private static final long serialVersionUID = 6395086645313912536L;
	
	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = -2470832898231641000L;
		
		public int createState;
		public int waitNumber; // 已参与名额
		public int createProcess;
		public LinkedHashMap<String, Integer> orderState;
		
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}

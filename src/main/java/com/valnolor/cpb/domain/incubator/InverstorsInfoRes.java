/*
 * Response listing the investors in a plan term. The body gives the term id, total raised amount
 * and investor count as strings, plus a list of Record entries with each investor's trade id,
 * nickname, amount and time.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.Serializable;
import java.util.List;

/**
 * 投资人列表接口Res
 * 
 */
public class InverstorsInfoRes extends BaseRes {
	private static final long serialVersionUID = -1115261642369786258L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public InverstorsInfoRes.Body body;

	public static class Body extends CheckResultBody {

		private static final long serialVersionUID = 4235865625075338045L;

		/***
		 * 一期ID
		 */
		public String planId;
		/***
		 * 已筹金额
		 */
		public String sumRaisedAmount;

		/***
		 * 总的投资者人数
		 */
		public String investorsCount;

		/***
		 * 投资记录
		 */
		public List<Record> records;
	}

	/**
	 * Record is nested in the response class, so code names it InverstorsInfoRes.Record.
	 */
	public static class Record implements Serializable {

		private static final long serialVersionUID = 8259280890480432679L;

		/***
		 * 投资者交易号
		 */
		public String investorJyhUid;

		/***
		 * 昵称
		 */
		public String investorNickname;

		/***
		 * 实际投资金额
		 */
		public String investmentAmount;

		/***
		 * 投资时间
		 */
		public String investmentTime;
	}
}

/*
 * Serializable request data for creating a plan, made of public string fields for the account,
 * plan name and type, amounts, trading time window, cent-account settings, signature and voucher.
 * Only the two cent-period time fields start as empty strings; the rest start null.
 */
package com.valnolor.cpb.domain.incubator;

import java.io.Serializable;

public class IncubatorCrtPlanReq implements Serializable{

	private static final long serialVersionUID = 5594354223418645681L;

	/***
	 * 交易账户ID
	 */
	public String accountId;
	/***
	 * 计划简称，即领投人给此计划起的名字.
	 */
	public String planName;
	/***
	 * 计划类型
	 */
	public String planType;

	public String amount;

	/**
	 * 交易开始、结束时间
	 */
	public String tradeBeginTime;
	public String tradeEndTime;

	/**
	 * 券商号
	 */
	public String brokerId;
	/***
	 * 美元兑美分汇率.
	 */
	public String exchangeRate;
	/***
	 * 美分金额
	 */
	public String mzAmount;
	/***
	 * 美分投资品种开始时间
	 */
	public String mzBeginTime = "";
	/***
	 * 美分投资品种结束时间
	 */
	public String mzEndTime = "";

	/***
	 * 签名
	 */
	public String sign;

	public String voucherNo;
	public String brandName;
}

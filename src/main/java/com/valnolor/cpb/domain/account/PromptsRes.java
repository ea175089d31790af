/*
 * Holds a response whose body carries a set of display prompts, and separately parses a JSON array
 * into service entries. Prompts keeps limit texts and banner flags as raw strings; the packed
 * lending-limit string is split on the first call to any of its three getters, and the parts are
 * cached. Serv maps its service code to a NavCategory and treats states "1" and "4" as shown.
 * parseServList is static and needs no response instance.
 */
package com.valnolor.cpb.domain.account;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.navigation.NavCategory;

import java.io.Serializable;
import java.util.List;

/**
 * 提示语响应
 */
public class PromptsRes extends BaseRes {

	private static final long serialVersionUID = -3454723380400715830L;

	public static class Prompts implements Serializable {

		private static final long serialVersionUID = -5214469435315319094L;

		/**
		 * 出借中显示
		 */
		public String frzCapital;

		/**
		 * 出借服务标识
		 */
		public String servIdtf;

		/** 绑卡页面限额提示 **/
		public String cpbMaxLimitNote;

		public String cpbMinLimitNote;

		/** 总额限额提示 **/
		public String cqgMaxLimitNote;

		public String cqgMinLimitNote;

		/**
		 * 取现说明
		 */
		public String cpbWithdrawLimitNote;

		/**
		 * 提现限额
		 */
		public String cpbWithdrawLimit2;

		/**
		 * 提现日限额
		 */
		public String cpbDayWithdrawNote;

		/**
		 * 投资版块是否显示,为"1"时显示
		 */
		public String tzbftBanner;

		/**
		 * 分销商品版块是否显示,为"1"时显示
		 */
		public String fxspBanner;
		
		/**
		 * 出借限额提示,格式为 提示文字|最小金额|最大金额
		 */
		@SerializedName(value = "ldInvestAmountLmt")
		public String ldInvestAmountLmt;

		/**
		 * 获得提示文字
		 */
		public String getLdInvestAmountLmtNote() {
			// Null means not parsed yet. One parse fills note, min and max together, so after a
			// successful parse the other two getters skip parsing.
			if (ldInvestAmountLmtNote == null) {
				parseLdInvestAmountLmt();
			}
			
			return ldInvestAmountLmtNote;
		}
		
		private String ldInvestAmountLmtNote;

		/**
		 * 获得最小出借金额
		 */
		public String getLdInvestAmountLmtMin() {
			if (ldInvestAmountLmtMin == null) {
				parseLdInvestAmountLmt();
			}
			
			return ldInvestAmountLmtMin;
		}
		
		private String ldInvestAmountLmtMin;
		/**
		 * 获得最大出借金额
		 */
		public String getLdInvestAmountLmtMax() {
			if (ldInvestAmountLmtMax == null) {
				parseLdInvestAmountLmt();
			}
			
			return ldInvestAmountLmtMax;
		}
		
		private String ldInvestAmountLmtMax;
		
		/**
		 * 解析ldInvestAmountLmt
		 */
		private void parseLdInvestAmountLmt() {
			// With no raw string, the three parts stay null and every getter returns null.
			if (ldInvestAmountLmt == null) {
				return;
			}
			// split drops trailing empty strings. "Limit|100|500" gives three parts and
			// "Limit||500" gives three with an empty minimum, but "Limit|100|" gives only two.
			String[] infos = ldInvestAmountLmt.split("\\|");
			// Any count other than three leaves all parts null, so malformed input yields null
			// from every getter rather than a partial result, and each later getter call parses
			// again. Once set, the parts are kept even if ldInvestAmountLmt is reassigned.
			if (infos.length == 3) {
				ldInvestAmountLmtNote = infos[0];
				ldInvestAmountLmtMin = infos[1];
				ldInvestAmountLmtMax = infos[2];
			}
		}
		
		/**
		 * 是否显示投资版块
		 */
		public boolean isTzbftBannerShown() {
			// Null or any value other than "1" hides the banner.
			return "1".equals(this.tzbftBanner);
		}

		/**
		 * 是否显示分销商品版块
		 */
		public boolean isFxspBannerShown() {
			// Same rule as isTzbftBannerShown, applied to fxspBanner.
			return "1".equals(this.fxspBanner);
		}
	}
	

	public static class Serv implements Serializable {

		private static final long serialVersionUID = 5607458731115842396L;

		/** 服务描述 **/
		public String desc;

		/** 链接url **/
		public String url;

		/** 广告描述 **/
		public String msg;

		/** 备注 **/
		public String note;

		/**
		 * 服务状态,1 和 4 为开启展示
		 */
		public String state;
		
		/**
		 * 服务标识码
		 */
		public String serv;

		/**
		 * 标题
		 */
		public String title;
			
		/**
		 * 闪动标识URL
		 */
		public String flagUrl;
		
		/**
		 * 根据服务码,获取NavCategory枚举值
		 */
		public NavCategory getNavCategory() {
			NavCategory servNameEnum = null;
			// Codes outside the five listed cases return null.
			switch (this.serv) {
			case "jyzdAg":
				servNameEnum = NavCategory.AG;
				break;
			case "jyzdAu":
				servNameEnum = NavCategory.AU;
				break;
			case "jyzdStock":
				servNameEnum = NavCategory.STOCK;
				break;
			case "tzbft":
				servNameEnum = NavCategory.TZBFT;
				break;
			case "fx":
				servNameEnum = NavCategory.INCUBATOR;
				break;
			default:
				servNameEnum = null;
				break;
			}
			return servNameEnum;
		}

		public boolean isAvailable() {
			// Only states "1" and "4" count as available; null or any other state gives false.
			return "1".equals(this.state) || "4".equals(this.state);
		}
	}

	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = -7265642883652838053L;

		/** 提示语合集 */
		public Prompts prompts;

	}

	public PromptsRes.Body body;

	/**
	 * The anonymous TypeToken subclass keeps the List<Serv> element type, which erasure would
	 * otherwise lose, so Gson builds Serv objects instead of generic maps.
	 */
	public static final TypeToken<List<Serv>> LIST_TYPE_TOKEN = new TypeToken<List<Serv>>() {
	};

	/**
	 * 根据json解析服务集合
	 */
	public static List<Serv> parseServList(String list) {
		// A new Gson is made per call, and the result is whatever fromJson returns, including null
		// for null input.
		Gson gson = new Gson();
		List<Serv> servList = null;
		servList = gson.fromJson(list, LIST_TYPE_TOKEN.getType());

		return servList;
	}

	@Override
	public BaseRes.Body getBody() {
		// Returns the typed body field widened to BaseRes.Body; it is null until body is assigned.
		return this.body;
	}

}

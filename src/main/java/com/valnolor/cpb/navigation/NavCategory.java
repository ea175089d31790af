/*
 * Fixed navigation categories, each with a display title and ARGB color plus mutable, app-wide
 * status: an enabled flag and an optional note. checkCategoryServiceStatus refreshes that status
 * from the services LoginManager returns.
 */
package com.valnolor.cpb.navigation;

import android.text.TextUtils;

import com.valnolor.cpb.domain.account.PromptsRes;
import com.cydarex.jyh.manager.LoginManager;

import java.util.List;

public enum NavCategory {
	AU("沪金", 0xFFFF9900), 
	TZBFT("挑战巴菲特", 0xFFFF4D63),
	AG("沪银", 0xFFCCC7C7),
	STOCK("股票", 0xFFFF3030), 
	INCUBATOR("海外FOREX", 0xFFFF4D63);

	private final String title;
	private final int color;
	private String msg;
	private boolean enabled = true;

	private NavCategory(String title, int color) {
		this.title = title;
		this.color = color;
	}

	public String getTitle() {
		// A note such as "x" turns title T into "T（x）"; a null or empty note gives the bare title.
		return TextUtils.isEmpty(msg) ? title : title + "（" + msg + "）";
	}

	public int getColor() {
		return color;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static void checkCategoryServiceStatus() {
		// 默认股票是维护的状态
		STOCK.setEnabled(false);
		List<PromptsRes.Serv> servs = LoginManager.getServices();
		// With a null list STOCK stays disabled and other categories keep their earlier status;
		// services with no category are skipped.
		if (servs != null) {
			for (PromptsRes.Serv serv : servs) {
				NavCategory cate = serv.getNavCategory();
				if (cate != null) {
					cate.setEnabled(serv.isAvailable());
					cate.setMsg(serv.note);
				}
			}
		}

	}

}

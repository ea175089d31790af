package com.valnolor.comm.statistics;

import android.content.Context;

/**
 * 统计开关：是否采集统计数据（默认开启）。
 */
public class Statistics {
	private static Statistics instance;

	private boolean enabled = true;

	private Statistics() {
	}

	public static synchronized Statistics getInstance(Context context) {
		if (instance == null) {
			instance = new Statistics();
		}
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}
}

/*
 * Holds pie-chart data for traded symbols. Each Record gives a symbol's trade count, share,
 * winning rate and color as strings. Records convert those strings into numbers and a color int.
 * They also compare themselves so that a sorted list puts larger volumes first and the 其它 bucket
 * last.
 */
package com.valnolor.cpb.domain.incubator;

import android.text.TextUtils;

import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.DensityUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 交易品种分析的饼状图Res
 * 
 */
public class OrderCategoryDistributionRes extends BaseRes {
	private static final long serialVersionUID = -3980421648859380434L;

	public BaseRes.Body getResBody() {
		return getBody();
	}

	public OrderCategoryDistributionRes.Body body;

	public OrderCategoryDistributionRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = -8254938837010231380L;

		public List<Record> records;

		public static class Record implements Serializable, Comparable {
			private static final long serialVersionUID = 3763733867649307335L;

			/***
			 * 成交量(笔数)
			 */
			public String volume;

			/***
			 * 品种名称
			 */
			public String symbolName;

			/***
			 * 色彩值
			 */
			public String colorRGB;

			/***
			 * 成交量占比
			 */
			public String propotion;

			/***
			 * 胜率
			 */
			public String rateOfWinning;

			/**
			 * 按compareWith的规则排序
			 */
			@Override
			public int compareTo(Object another) {
				// Casts to Record, so only Record instances can be compared or sorted together.
				return compareWith((Record) another);
			}

			public int getColor() {
				return DensityUtils.parseColor(this.colorRGB, 0xffff0000);
			}

			/**
			 * 成交量
			 */
			public int getVolumeValue() {
				// An empty volume counts as 0; any other value must be an integer string, or
				// Integer.parseInt throws.
				if (TextUtils.isEmpty(this.volume)) {
					return 0;
				}
				return Integer.parseInt(this.volume);
			}

			/**
			 * 胜率
			 */
			public float getWinningRateValue() {
				// An empty rate counts as 0; any other value must parse as a float, or
				// Float.parseFloat throws.
				if (TextUtils.isEmpty(this.rateOfWinning)) {
					return 0;
				}
				return Float.parseFloat(this.rateOfWinning);
			}

			/**
			 * 按成交量/胜率降序、“其它”币种排列在最后进行排列
			 */
			public int compareWith(Record another) {
					// 其他币种排最后
				if ("其它".equals(this.symbolName)) {
					// 其它 sorts after every other symbol regardless of volume, and two 其它 entries
					// compare equal.
					return "其它".equals(another.symbolName) ? 0 : 1;
				} else if ("其它".equals(another.symbolName)) {
					return -1;
				// 按成交量
				} else if (this.getVolumeValue() > another.getVolumeValue()) {
					// Example: (volume 5, rate 0.6) and (volume 5, rate 0.8) tie on volume, so the
					// 0.8 entry sorts first; an entry with volume 9 would come before both.
					return -1;
				} else if (this.getVolumeValue() < another.getVolumeValue()) {
					return 1;
				// 按胜率
				} else if (this.getWinningRateValue() > another
						.getWinningRateValue()) {
					return -1;
				} else if (this.getWinningRateValue() < another
						.getWinningRateValue()) {
					return 1;
				}
				return 0;
			}
		}
	}
}

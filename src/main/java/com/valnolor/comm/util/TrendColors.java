/*
 * Picks a text color from a number's sign: positive gets the rise color, negative the fall color
 * and zero a default. Text inputs may carry a trailing percent sign, which is stripped before
 * parsing.
 */
package com.valnolor.comm.util;

import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.AppInitializer;

import java.math.BigDecimal;

public class TrendColors {
	/**
	 * Zero gets the rise color here. For example, "-1.2%" becomes "-1.2" and gets the fall color.
	 */
	public static int colorOfSignedText(String text) {
		if (NumberUtils.isPercent(text))
			text = text.substring(0, text.length() - 1);
		
		int defaultColor = ResourceUtils.getColor(R.color.wex_rise);
		return colorOfText(text, defaultColor);
	}
	
	public static int colorOfText(String text, int defaultColor) {
		return colorOfAmount(NumberUtils.parseDecimal(text), defaultColor);
	}
	
	public static int colorOfAmount(BigDecimal amount, int defaultColor) {
		return colorOfSign(amount, defaultColor, R.color.wex_rise,
				R.color.wex_fall);
	}
	
	/**
	 * Both color ids are resolved on every call. defaultColor is used as a color value, not a
	 * resource id.
	 */
	public static int colorOfSign(BigDecimal amount, int defaultColor,
			int positiveColorId, int negativeColorId) {
		final int positiveColor = ResourceUtils.getColor(positiveColorId);
		final int negativeColor = ResourceUtils.getColor(negativeColorId);
		final int textColor;
		switch (amount.signum()) {
		case 1:
			textColor = positiveColor;
			break;
		case -1:
			textColor = negativeColor;
			break;
		default:
			textColor = defaultColor;
			break;
		}
		return textColor;
	}
	
	/**
	 * 返回相应数据的颜色。
	 */
	public static int colorOfTextWithRange(String num, int rise, int fall) {
		// rise and fall are resource ids. Zero gets the rise color, resolved through the
		// application context.
		if (NumberUtils.isPercent(num))
			num = num.substring(0, num.length() - 1);
		BigDecimal value = NumberUtils.parseDecimal(num);
		int defaultColor = ResourceUtils.getColor(AppInitializer.getAppContext(), rise);
		return colorOfSign(value, defaultColor, rise, fall);
	}
}

/*
 * Animates between two BigDecimal values digit by digit, like an odometer, as a TypeEvaluator for
 * property animation. prepare splits both values into aligned decimal digits and records each
 * digit's signed change. interpolate spends a budget of fraction times the total absolute change
 * on those digits, from the most significant down. The split is cached in fields and recomputed
 * whenever a call brings a different start or end value.
 */
package com.valnolor.comm.util;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DigitEvaluator implements TypeEvaluator {
	private BigDecimal startValue;
	private BigDecimal endValue;
	private int scale;
	private int precision;
	private List<Integer> deltas;
	private int totalDelta;

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (BigDecimal) startValue,
				(BigDecimal) endValue);
	}

	public BigDecimal interpolate(float fraction, BigDecimal startValue,
			BigDecimal endValue) {
		// BigDecimal.equals also compares scale, so 1.0 versus 1.00 counts as a change and
		// triggers prepare.
		if (!startValue.equals(this.startValue)
				|| !endValue.equals(this.endValue)) {
			this.prepare(startValue, endValue);
		}

		// Example, 12.5 to 20.3: deltas are 1, -2, -2 and the total is 5. At fraction 0.5,
		// remaining is 2. The tens digit takes its full +10 (22.5, remaining 1), then the units
		// digit takes -1 and stops, giving 21.5. At fraction 1 the result is exactly 20.3.
		int remaining = (int) (fraction * totalDelta);
		BigDecimal result = startValue;
		for (int i = 0; i < deltas.size(); ++i) {
			int delta = deltas.get(i);
			// The first digit whose change covers what is left absorbs the rest and ends the loop.
			// Less significant digits keep their start values.
			boolean lastEffectiveDigit = Math.abs(delta) >= remaining;
			BigDecimal digitWeight = BigDecimal.ONE.scaleByPowerOfTen(precision
					- scale - i - 1);

			if (lastEffectiveDigit) {
				BigDecimal effectiveDelta = digitWeight
						.multiply(new BigDecimal(delta < 0 ? -remaining
								: remaining));
				result = result.add(effectiveDelta).setScale(scale,
						BigDecimal.ROUND_HALF_EVEN);
				break;
			} else {
				result = result
						.add(digitWeight.multiply(new BigDecimal(delta)));
				remaining -= Math.abs(delta);
			}
		}

		return result;
	}

	private void prepare(BigDecimal startValue, BigDecimal endValue) {
		this.startValue = startValue;
		this.endValue = endValue;
		BigDecimal startAdjusted = startValue;
		BigDecimal endAdjusted = endValue;
		int startScale = startAdjusted.scale();
		int endScale = endAdjusted.scale();
		// Both values are brought to the larger scale so their digits line up. precision is the
		// larger digit count, and the first weight is the place value of the leading digit.
		if (startScale > endScale) {
			endAdjusted = endAdjusted.setScale(startScale,
					RoundingMode.HALF_EVEN);
		} else if (endScale > startScale) {
			startAdjusted = startAdjusted.setScale(endScale,
					RoundingMode.HALF_EVEN);
		}
		scale = startAdjusted.scale();
		precision = startAdjusted.precision() > endAdjusted.precision() ? startAdjusted
				.precision() : endAdjusted.precision();
		BigDecimal digitWeight = BigDecimal.ONE
				.scaleByPowerOfTen(precision - scale - 1);

		deltas = new LinkedList<Integer>();
		totalDelta = 0;
		for (int i = 0; i < precision; ++i) {
			BigDecimal[] startDigitResult = startAdjusted
					.divideAndRemainder(digitWeight);
			BigDecimal[] endDigitResult = endAdjusted
					.divideAndRemainder(digitWeight);
			int startDigitValue = startDigitResult[0].intValue();
			int endDigitValue = endDigitResult[0].intValue();
			int w = endDigitValue % 10 - startDigitValue % 10;
			deltas.add(w);
			startAdjusted = startDigitResult[1];
			endAdjusted = endDigitResult[1];
			digitWeight = digitWeight.scaleByPowerOfTen(-1);
		}

		for (int delta : deltas) {
			totalDelta += Math.abs(delta);
		}
	}
}

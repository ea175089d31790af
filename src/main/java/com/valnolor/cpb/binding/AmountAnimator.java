/*
 * Animates a BigDecimal from zero up to a target over 1.5 seconds on a decelerating curve and
 * hands each frame to the caller's listener, which can read the frame value as plain text through
 * getAnimatedAmount.
 */
package com.valnolor.cpb.binding;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import com.valnolor.comm.util.DigitEvaluator;

import java.math.BigDecimal;

public class AmountAnimator {
    public static void animateAmount(BigDecimal amount, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofObject(new DigitEvaluator(),
                BigDecimal.ZERO.setScale(amount.scale(), BigDecimal.ROUND_UNNECESSARY), amount);
        animator.addUpdateListener(listener);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public static String getAnimatedAmount(ValueAnimator animator) {
        Object value = animator.getAnimatedValue();
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return null;
    }
}

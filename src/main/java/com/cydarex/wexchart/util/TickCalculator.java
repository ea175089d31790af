package com.cydarex.wexchart.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 刻度计算工具类
 */
public class TickCalculator {
    public static final BigDecimal TWO = BigDecimal.valueOf(2);
    private int minTicks = 4;
    private BigDecimal tickStep = BigDecimal.ONE;  // initial tick step, halved or doubled to fit the range

    public TickCalculator() {

    }

    public void setMinTicks(int minTicks) {
        this.minTicks = minTicks;
    }

    public void setTickStep(BigDecimal tickStep) {
        this.tickStep = tickStep;
    }

    /**
     * Compute ticks for the supplied range.
     *
     * @param start the start of the range, must not be greater than end.
     * @param end   the end of the range.
     * @return A BigDecimal[] containing the ticks.
     */
    public BigDecimal[] computeTicks(BigDecimal start, BigDecimal end) {
        if (end.compareTo(start) < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal tickStep = this.tickStep;
        BigDecimal fullRange = end.subtract(start);
        // Counts the whole steps that fit in the range.
        int maxTicks = fullRange.divideToIntegralValue(tickStep).intValue();
        if (maxTicks < minTicks) {
            while (maxTicks < minTicks && fullRange.signum() > 0) {
                // Halves the step. The scale is raised one digit first so that 1 becomes 0.5. The
                // 6 is the legacy rounding-mode constant for HALF_EVEN, not a scale.
                tickStep = tickStep.setScale(tickStep.scale() + 1).divide(TWO, 6);
                maxTicks = fullRange.divideToIntegralValue(tickStep).intValue();
            }
        } else {
            // Doubles while half as many steps would still meet minTicks: range 100, step 1 and
            // minTicks 4 end at step 16 with 6 steps.
            while ((maxTicks / 2) >= minTicks) {
                tickStep = tickStep.multiply(TWO);
                maxTicks = fullRange.divideToIntegralValue(tickStep).intValue();
            }
        }

        // A start between multiples moves up to the next one: start 5 with step 2 gives 6.
        BigDecimal[] tickModulo = start.divideAndRemainder(tickStep);
        if (tickModulo[1].signum() > 0) {
            start = start.add(tickStep).subtract(tickModulo[1]);
        } else if (tickModulo[1].signum() < 0) {
            start = start.subtract(tickModulo[1]);
        }

        int numberOfTicks = end.subtract(start).divideToIntegralValue(tickStep).intValue();
        BigDecimal[] ticks = new BigDecimal[numberOfTicks + 1];
        for (int p = 0; p <= numberOfTicks; p++) {
            // Ticks take end's scale, or the step's where it is finer, so end 10 with step 0.5
            // shows 2.5.
            ticks[p] = start.setScale(Math.max(end.scale(), tickStep.scale()), RoundingMode.HALF_EVEN);
            start = start.add(tickStep);
        }
        return ticks;
    }
}

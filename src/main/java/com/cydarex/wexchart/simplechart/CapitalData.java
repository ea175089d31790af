package com.cydarex.wexchart.simplechart;

import java.math.BigDecimal;

/**
 * Amounts shown by a capital distribution pie.
 */
public interface CapitalData {
    BigDecimal getFreezeAmount();

    BigDecimal getTotalAmount();

    BigDecimal getAvailableAmount();
}

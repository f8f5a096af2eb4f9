/*
 * Rounds a double half-up to two or zero decimal places through BigDecimal and returns the result
 * as a double.
 */
package com.belvavex.huobabadriver.util;

import java.math.BigDecimal;

/**
 * 数字类型处理
 */
public class NumUtil {

    public static double double2Decimal(double d) {
        // For example, 3.14159 becomes 3.14.
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
            }

    public static double double0Decimal(double d) {
        // Halves round away from zero, so 2.5 gives 3.0 and -2.5 gives -3.0.
        return new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        }

}

/*
 * Checks that TextUtil.format gives three significant digits, covering rounding, e-notation and
 * non-finite values.
 */
package edu.bu.qsad.app.shooter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {
    @Test public void formatGivesThreeSignificantDigits() {
        assertEquals("0.0123", TextUtil.format(0.012345));
        assertEquals("1", TextUtil.format(1.0));
        assertEquals("1.23e+05", TextUtil.format(123456));
        assertEquals("-2.5e-05", TextUtil.format(-0.000025));
        // 99.96 rounds to three digits as 100, which stays in plain notation.
        assertEquals("100", TextUtil.format(99.96));
        assertEquals("NaN", TextUtil.format(Double.NaN));
        assertEquals("-inf", TextUtil.format(Double.NEGATIVE_INFINITY));
    }
}

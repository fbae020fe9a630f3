/*
 * One static helper that normalises the scale of a BigDecimal.
 */
package com.meltalor.util;

import java.math.BigDecimal;

public class DecimalUtil {
	/**
	 * Drops trailing zeros but keeps whole numbers in plain form: 2.500 becomes 2.5, 10.00 becomes 10.
	 */
	public static BigDecimal normalize(BigDecimal value) {
		BigDecimal result = value.stripTrailingZeros();
		// 10.00 strips to 1E+1 with scale -1, and setScale(0) turns it into 10; raising the scale
		// never needs rounding.
		return result.scale() < 0 ? result.setScale(0) : result;
	}
}

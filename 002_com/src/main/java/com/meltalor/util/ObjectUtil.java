/*
 * Null-safe equality: two nulls are equal and one null is not. Otherwise the check defers to
 * equals, or to compareTo for BigDecimal. The short methods below are other names for the same two
 * checks.
 */
package com.meltalor.util;

import java.math.BigDecimal;

public class ObjectUtil {	
	/**
	 * compareTo ignores scale, so 1.0 and 1.00 are equal here, though BigDecimal.equals calls them
	 * different. The overload is picked by static type, so BigDecimals held as Object go through
	 * equals.
	 */
	public static boolean equalsNullSafe(BigDecimal o1, BigDecimal o2) {
		if (o1 == null)
			return o2 == null;
		else if (o2 == null)
			return false;
		else
			return (o1.compareTo(o2)) == 0;		
	}
	
	public static boolean equalsNullSafe(Object o1, Object o2) {
		if (o1 == null)
			return o2 == null;
		else
			return o1.equals(o2);
	}

	// Other names that callers use.
	public static boolean areEqual(BigDecimal o1, BigDecimal o2) { return equalsNullSafe(o1, o2); }
	public static boolean areEqual(Object o1, Object o2) { return equalsNullSafe(o1, o2); }
	public static boolean equal(BigDecimal o1, BigDecimal o2) { return equalsNullSafe(o1, o2); }
	public static boolean equal(Object o1, Object o2) { return equalsNullSafe(o1, o2); }
	public static boolean nullSafeEquals(BigDecimal o1, BigDecimal o2) { return equalsNullSafe(o1, o2); }
	public static boolean nullSafeEquals(Object o1, Object o2) { return equalsNullSafe(o1, o2); }
}

/*
 * Orders Strings ignoring case through String.compareToIgnoreCase. compare casts both arguments,
 * so a non-String throws ClassCastException and a null first argument throws NullPointerException.
 */
package com.meltalor.util;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {

    public int compareIgnoreCase(String o1, String o2)
    {
        return o1.compareToIgnoreCase(o2);
    }

	@Override
	public int compare(Object o1, Object o2) {
	    return compareIgnoreCase((String) o1, (String) o2);
	}
}

/*
 * Orders Currency constants by ISO code, ignoring case; compare casts both arguments, so a
 * non-Currency value throws ClassCastException.
 */
package com.meltalor.business;

import java.util.Comparator;

final class CurrencyNameComparator implements Comparator {
    public int compareNames(Currency o1, Currency o2) {
        return o1.name().compareToIgnoreCase(o2.name());
    }

    public int compare(Object o1, Object o2) {
        return compareNames((Currency)o1, (Currency)o2);
    }
}

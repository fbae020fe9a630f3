package com.meltalor.business;

import java.util.Comparator;

/**
 * Sort terms by name, ignoring case
 */
class TermNameComparator implements Comparator {

    TermNameComparator(PaymentTermsList list) {
        this.owner = list;
    }

    final PaymentTermsList owner;

    /**
     * Compare names, ignoring case
     * @param o1 TermRule
     * @param o2 TermRule
     * @return int
     */
    public int compareNames(PaymentTerms o1, PaymentTerms o2) {
        // Names equal ignoring case compare as 0. toLowerCase uses the default locale.
        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
    }

    public int compare(Object o1, Object o2) {
        return compareNames((PaymentTerms)o1, (PaymentTerms)o2);
    }

}

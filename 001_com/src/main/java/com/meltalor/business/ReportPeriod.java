/*
 * Ten document kinds. all() and copyValues() both return a fresh copy of the constants in
 * declaration order, so callers never alter a shared array.
 */
package com.meltalor.business;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of document, each with its own number sequence.
 */
public enum ReportPeriod {
    SALES_INVOICE,
    MONEY_IN,
    MONEY_OUT,
    ALLOC_CREDIT,
    GENERAL_TXN,
    SALES_CREDIT_NOTE,
    PURCHASE_INVOICE,
    PURCHASE_CREDIT_NOTE,
    QUOTE,
    PURCHASE_ORDER;
    /**
     * Callers receive their own list and may change its elements.
     */
    public static List<ReportPeriod> all(){ return Arrays.asList(values().clone()); }

    public static ReportPeriod[] copyValues(){ return values().clone(); }
}

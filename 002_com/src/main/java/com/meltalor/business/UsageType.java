/*
 * Names two usage kinds, one for invoices and one for quotes.
 */
package com.meltalor.business;

public enum UsageType {
    HAS_INVOICES,
    HAS_QUOTES
}

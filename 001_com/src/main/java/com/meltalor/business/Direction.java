package com.meltalor.business;

/**
 * Direction of a VAT flow
 *
 */
public enum Direction {

    SALE,
    PURCHASE;

    /**
     * Returns a fresh array, so changing it cannot affect other callers.
     */
    public static Direction[] getValues() {
        return values().clone();
    }
}

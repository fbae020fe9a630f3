/*
 * Two directions of money; copyValues returns a fresh array that callers may modify.
 */
package com.meltalor.allocation;

public enum MoneyDirection {
    MONEY_IN,
    MONEY_OUT;
    
    public static MoneyDirection[] copyValues() {
        return values().clone();
    }
}

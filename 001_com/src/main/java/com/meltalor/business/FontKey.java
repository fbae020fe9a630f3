/*
 * The seven font slots of the legacy invoice layout; all() returns a copy in declaration order,
 * which HeaderRow uses as its required key list.
 */
package com.meltalor.business;

/**
 * The fonts of the legacy invoice layout, kept in HeaderRow and stored in all() order.
 */
public enum FontKey {
    TITLE, BALANCE, FIELD_NAMES, COMMENT, FIELD_VALUES, COMPANY_NAME, COMPANY_ADDRESS;

    public static FontKey[] all() {
        return values().clone();
    }
}

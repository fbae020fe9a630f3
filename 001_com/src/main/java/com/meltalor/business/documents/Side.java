/*
 * Chooses which side of a line items table holds the quantity column.
 */
package com.meltalor.business.documents;

public enum Side {
    LEFT, RIGHT;

    public static Side[] copyValues() {
        return values().clone();
    }
}

/*
 * Lists the ways an invoice items table can head its description column, each constant holding
 * that column's heading text.
 */
package com.meltalor.business.documents;

public enum DescriptionStyle {
    JOURNAL_MEMO("Description"),
    PO_NUM_AND_DESCRIPTION("Cust. Ref. / Description"),
    PO_NUM_ONLY("Purchase Order No.");

    public final String label;

    public static DescriptionStyle[] copyValues() {
        return values().clone();
    }

    private DescriptionStyle(String label) {
        this.label = label;
    }
}

/*
 * Names the font slots cells can use, each with a display label; BALANCE_FONT_ID's label is
 * Subtitle, and InvoiceItemsReport sets its balance caption in it.
 */
package com.meltalor.business.documents;

public enum FontId {
    TITLE_FONT_ID("Title"), BALANCE_FONT_ID("Subtitle"), HEADER_FONT_ID("Header"),
    COMMENT_FONT_ID("Comment"), NORMAL_FONT_ID("Normal"), NAME_FONT_ID("Business Name"),
    ADDRESS_FONT_ID("Business Details");

    public final String label;

    public static FontId[] copyValues() {
        return values().clone();
    }

    private FontId(String label) {
        this.label = label;
    }
}

/*
 * Lists the fixed report labels that are not document fields, each with a descriptive text in its
 * text field.
 */
package com.meltalor.business.printing;

public enum ReportLabel {
    VAT_SUMMARY_TITLE("VAT Summary Title"), VAT_SUMMARY_LINE("VAT Summary Line"), PAGE_NUM_DIVIDER("Page Number Divider"),
    PHONE_LABEL("Phone Label"), FAX_LABEL("Fax Label"), EMAIL_LABEL("Email Label"),
    COMPANY_NUM_LABEL("Company No. Label"), VAT_REG_NUM_LABEL("VAT Reg. No. Label"),
    APPLIED_TO_INVOICES("Label for Invoice Table"), APPLIED_TO_CREDIT_NOTES("Label for Credit Notes Table"),
    ID_COLUMN_FOR_INVOICES("Column Heading For Invoices"), ID_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes"),
    /**
     * The ID and total column constants share the same two texts, so a text does not identify a
     * single constant.
     */
    TOTAL_COLUMN_FOR_INVOICES("Column Heading For Invoices"), TOTAL_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes");

    /**
     * Returns a caller-owned array; changing it affects nothing else.
     */
    public static ReportLabel[] all() {
        return ReportLabel.values().clone();
    }

    public final String text;

    private ReportLabel(String text) {
        this.text = text;
    }
}

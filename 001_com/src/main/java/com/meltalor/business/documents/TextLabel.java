/*
 * Names configurable text snippets printed on documents, such as contact captions, table headings
 * and reverse charge notices, each with a display label.
 */
package com.meltalor.business.documents;

public enum TextLabel {
    VAT_SUMMARY_TITLE("VAT Summary Title"),
    VAT_SUMMARY_LINE("VAT Summary Line"),
    PAGE_NUM_DIVIDER("Page Number Divider"),
    PHONE_LABEL("Phone Label"),
    FAX_LABEL("Fax Label"),
    EMAIL_LABEL("Email Label"),
    COMPANY_NUM_LABEL("Company No. Label"),
    VAT_REG_NUM_LABEL("VAT Reg. No. Label"),
    APPLIED_TO_INVOICES("Label for Invoice Table"),
    APPLIED_TO_CREDIT_NOTES("Label for Credit Notes Table"),
    ID_COLUMN_FOR_INVOICES("Column Heading For Invoices"),
    ID_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes"),
    /**
     * Labels are not unique: this constant shares its label with ID_COLUMN_FOR_INVOICES, and the
     * credit note pair likewise, so only the constant tells them apart.
     */
    TOTAL_COLUMN_FOR_INVOICES("Column Heading For Invoices"),
    TOTAL_COLUMN_FOR_CREDIT_NOTES("Column Heading For Credit Notes"),
    EU_REVERSE_CHARGE_NOTICE("EU Reverse Charge Notice"),
    EU_CUSTOMER_VAT_NUMBER("EU Customer VAT Number"),
    DOMESTIC_REVERSE_CHARGE_NOTICE("Domestic Reverse Charge Notice");

    public static TextLabel[] copyValues() {
        return values().clone();
    }

    public final String label;

    private TextLabel(String label) {
        this.label = label;
    }
}

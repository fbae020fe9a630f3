/*
 * Names every caption of the legacy invoice layout and carries its default wording. Texts are not
 * unique: "Invoice No." serves INVOICE_ID, STATEMENT_INVOICE_NO and PURCHASE_INVOICE_ID, and
 * "Date" three captions, so a value cannot be found from its text.
 */
package com.meltalor.business;

/**
 * The label texts of the legacy invoice layout, kept in HeaderRow, each with its default text.
 * Stored files hold them by position (the first 23 from version 111, 26 from 159, 29 from 163, 55
 * from 176, 57 from 179, 80 from 184), so new values go at the end. The three UNUSED values are
 * stored by version 184 on but read by nothing.
 */
public enum BalanceProvider {
    INVOICE_TITLE("Invoice"),
    INVOICE_ID("Invoice No."),
    INVOICE_DATE("Date"),
    INVOICE_PAGE("Page"),
    INVOICE_PAGE_NUMBER_DIVIDER("of"),
    INVOICE_ADDRESS("Bill To:"),
    INVOICE_CUSTOMER_REF("Purchase Order No."),
    INVOICE_TERMS("Terms"),
    INVOICE_QUANTITY_COLUMN("Quantity"),
    INVOICE_DESCRIPTION_COLUMN("Description"),
    INVOICE_PRICE_COLUMN("Unit Price"),
    INVOICE_LINE_TOTAL_COLUMN("Total"),
    INVOICE_TAX_COLUMN("VAT"),
    INVOICE_PAGE_CONTINUED("(Continued on Next Page)"),
    INVOICE_SUBTOTAL("Subtotal:"),
    INVOICE_TAX_TOTAL("VAT Total:"),
    INVOICE_TOTAL("Total:"),
    INVOICE_PAID_TO_DATE("Paid To Date:"),
    INVOICE_BALANCE_DUE("Balance Due:"),
    CREDIT_NOTE_TITLE("Credit Note"),
    PURCHASE_INVOICE_TITLE("Purchase Invoice"),
    PURCHASE_CREDIT_NOTE_TITLE("Purchase Credit Note"),
    /**
     * Ordinal 22, the last of the 23 values stored from version 111.
     */
    QUOTE_TITLE("Quote"),
    /**
     * Ordinals 23 to 25 are stored from version 159.
     */
    PURCHASE_ORDER_TITLE("Purchase Order"),
    DELIVERY_NOTE_TITLE("Delivery Note"),
    DELIVERY_NOTE_SHIP_TO("Ship To:"),
    /**
     * Ordinals 26 to 28 are stored from version 163.
     */
    TAX_DESCRIPTION("VAT"),
    INVOICE_VAT_SUMMARY_TITLE("-- VAT Summary --"),
    /**
     * The text carries the markers [RATE], [VAT] and [NET] inside its wording.
     */
    INVOICE_VAT_SUMMARY_LINE("VAT Rate [RATE]: VAT Amount [VAT] (Net [NET])"),
    /**
     * Ordinals 29 to 54 are stored from version 176.
     */
    CONTACT_PHONE("Phone:"),
    CONTACT_FAX("Fax:"),
    CONTACT_EMAIL("Email:"),
    CONTACT_COMPANY_NO("Company Number:"),
    CONTACT_VAT_REG_NO("VAT Reg. Number:"),
    STATEMENT_TITLE("Statement"),
    STATEMENT_INVOICE_DATE("Date"),
    STATEMENT_INVOICE_NO("Invoice No."),
    STATEMENT_INVOICE_DESC("Description"),
    STATEMENT_INVOICE_TOTAL("Total"),
    STATEMENT_INVOICE_PAID("Paid"),
    STATEMENT_INVOICE_BALANCE("Balance"),
    STATEMENT_TOTAL_DUE("Total Due:"),
    /**
     * The five aging captions run from not overdue to more than 90 days, in 30-day steps up to 90.
     */
    STATEMENT_NOT_OVERDUE("Current"),
    STATEMENT_TO_30_DAYS_OVERDUE("1-30 Days Overdue"),
    STATEMENT_TO_60_DAYS_OVERDUE("31-60 Days Overdue"),
    STATEMENT_TO_90_DAYS_OVERDUE("61-90 Days Overdue"),
    STATEMENT_ABOVE_90_DAYS_OVERDUE("91+ Days Overdue"),
    RECEIPT_TITLE("Receipt"),
    RECEIPT_ADDRESS("Received From:"),
    RECEIPT_ID("Receipt No."),
    RECEIPT_AMOUNT("Amount"),
    RECEIPT_DESCRIPTION("Description:"),
    PAYMENT_NOTICE_TITLE("Payment Notice"),
    PAYMENT_NOTICE_ADDRESS("Paid To:"),
    PAYMENT_NOTICE_ID("Payment No."),
    /**
     * Ordinals 55 and 56 are stored from version 179.
     */
    PAYMENT_INVOICES_TABLE("Applied to Invoice(s):"),
    PAYMENT_CREDIT_TABLE("Credit(s) Settled:"),
    /**
     * Ordinals 57 to 79 are stored from version 184.
     */
    PURCHASE_INVOICE_ID("Invoice No."),
    SUPPLIER_ADDRESS("Supplier:"),
    PURCHASE_SUPPLIER_REF("Supplier Reference"),
    PURCHASE_ORDER_ID("P.O. No."),
    CREDIT_NOTE_ID("Credit ID"),
    CREDIT_NOTE_CUSTOMER_REF("Purchase Order No."),
    CREDIT_NOTE_ADDRESS("Customer:"),
    PURCHASE_CREDIT_NOTE_ID("Credit ID"),
    QUOTE_ID("Quote No."),
    QUOTE_ADDRESS("Customer:"),
    QUOTE_CUSTOMER_REF("Customer Reference"),
    PAYMENT_DATE_COLUMN("Date"),
    PAYMENT_CONTACT_REF_COLUMN("Reference"),
    PAYMENT_APPLIED_COLUMN("Applied"),
    PAYMENT_OTHER_COLUMN("Other Payments"),
    PAYMENT_BALANCE_COLUMN("Balance"),
    PAYMENT_INVOICE_ID_COLUMN("Invoice ID"),
    PAYMENT_CREDIT_ID_COLUMN("Credit ID"),
    PAYMENT_INVOICE_TOTAL_COLUMN("Invoice Total"),
    PAYMENT_CREDIT_TOTAL_COLUMN("Total"),
    /**
     * The empty defaults give positions 78 to 80 no text.
     */
    UNUSED_1(""),
    UNUSED_2(""),
    UNUSED_3("");

    /**
     * Set once per value in the constructor; the enum holds no other state.
     */
    public final String defaultText;

    private BalanceProvider(String defaultText) {
        this.defaultText = defaultText;
    }

    /**
     * Returns a fresh array on each call, so changing it affects no other caller.
     */
    public static BalanceProvider[] copyValues() {
        return values().clone();
    }
}

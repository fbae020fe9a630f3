/*
 * Named transaction matcher whose shared constants are the choices for filtering; the label also
 * serves as display text through toString. Each constant is built from a matcher class of its own.
 * Any transaction kind that a class does not override is rejected by TransactionMatcher.
 */
package com.meltalor.filter;

import com.meltalor.business.PartyType;

/**
 * Class for filtering lists of transactions
 */
public class TransactionFilterType extends TransactionMatcher {
    private final String label;

    /**
     * Package-private, so new types can only be created inside this package.
     */
    TransactionFilterType(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        return this.label;
    }

    public final static TransactionFilterType ALL_TRANSACTIONS = new AllTransactions("All Transactions");

    public final static TransactionFilterType INVOICES = new AcceptAllBillFilter("Invoices");
    public final static TransactionFilterType MONEY_RECEIVED = new OpenOrClosedFilter("Money Received");
    public final static TransactionFilterType MONEY_PAID_OUT = new ClosedOrOpenFilter("Money Paid Out");

    public final static TransactionFilterType GENERAL_TRANSACTIONS = new AcceptAllAccountFilter("General Transactions");
    public final static TransactionFilterType REPEATING_TRANSACTIONS = new PresenceFilter("Repeating Transactions");

    public final static TransactionFilterType INVOICES_QUOTES_CREDIT_NOTES = new InvertedBillFilter(
            "Invoices, Quotes and Credit Notes");
    /**
     * Calling the static helper declared below is allowed here. Static fields are initialised in
     * the order they appear in the text.
     */
    public final static TransactionFilterType CUSTOMER_OPEN_INVOICES = invoiceFilter(PartyType.CUSTOMER, true);

    /**
     * Only the open flag chooses the label, so the customer and supplier variants share 'Open
     * Invoices' or 'Closed Invoices'.
     */
    private static TransactionFilterType invoiceFilter(final PartyType party, final boolean open) {
        final var desc = open ? "Open Invoices" : "Closed Invoices";
        return new PartyStatusFilter(desc, party, open);
    }

    public final static TransactionFilterType CUSTOMER_CLOSED_INVOICES = invoiceFilter(PartyType.CUSTOMER, false);
    public final static TransactionFilterType SUPPLIER_OPEN_INVOICES = invoiceFilter(PartyType.SUPPLIER, true);
    public final static TransactionFilterType SUPPLIER_CLOSED_INVOICES = invoiceFilter(PartyType.SUPPLIER, false);
    /**
     * This constant and CREDIT_NOTES share the label 'Credit Notes' but use different matcher
     * classes, so the label alone does not identify a type.
     */
    public final static TransactionFilterType CREDIT_NOTES_ALT = new ListedBillFilter("Credit Notes");
    public final static TransactionFilterType CREDIT_NOTES = new CreditNotesFilter("Credit Notes");
    public final static TransactionFilterType QUOTES = new QuotesFilter("Quotes");
    public final static TransactionFilterType INVOICES_ORDERS_CREDIT_NOTES = new ClearedOrUnclearedFilter(
            "Invoices, Orders and Credit Notes");
    public final static TransactionFilterType PURCHASE_ORDERS = new ClearedFilter("Purchase Orders");
}

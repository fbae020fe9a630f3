/*
 * Named type filters: the base class adds only a label, also returned by toString, to the
 * visitor-based matching of TransactionTypeMatcher, and each constant is an instance of a
 * subclass. The constructor is package-private, so new filters can only be made in this package,
 * and the base class by itself matches no document type.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.ContactType;

/**
 * Named transaction type filters, each with the label shown for it.
 */

public class TransactionFilter extends TransactionTypeMatcher {

    private final String label;

    TransactionFilter(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
    
    @Override
    public String toString() {
        return label;
    }

    /**
     * Constants are built in declaration order when the class is initialised;
     * TransactionCriteria.DEFAULT uses ALL_TRANSACTIONS.
     */
    public static final TransactionFilter ALL_TRANSACTIONS = new AllTransactionsFilter("All Transactions");
    
    public static final TransactionFilter INVOICES = new InvoiceFilter("Invoices");

    public static final TransactionFilter MONEY_RECEIVED = new UnreconciledFilter("Money Received");

    public static final TransactionFilter MONEY_PAID_OUT = new ReconciledFilter("Money Paid Out");

    public static final TransactionFilter GENERAL_TRANSACTIONS = new GeneralTransactionsFilter("General Transactions");

    public static final TransactionFilter REPEATING_TRANSACTIONS = new HasReferenceFilter("Repeating Transactions");

    public static final TransactionFilter INVOICES_QUOTES_CREDIT_NOTES = new InvertedActiveFilter("Invoices, Quotes and Credit Notes");

    /**
     * Customer and supplier variants share the labels "Open Invoices" and "Closed Invoices"; only
     * the contact type passed to PartyFilter tells them apart.
     */
    public static final TransactionFilter OPEN_CUSTOMER_INVOICES = createInvoiceFilter(ContactType.CUSTOMER, true);

    public static final TransactionFilter CLOSED_CUSTOMER_INVOICES = createInvoiceFilter(ContactType.CUSTOMER, false);

    public static final TransactionFilter OPEN_SUPPLIER_INVOICES = createInvoiceFilter(ContactType.SUPPLIER, true);

    public static final TransactionFilter CLOSED_SUPPLIER_INVOICES = createInvoiceFilter(ContactType.SUPPLIER, false);

    private static TransactionFilter createInvoiceFilter(final ContactType contactType, final boolean open) {
        final String name = open ? "Open Invoices" : "Closed Invoices";
        return new PartyFilter(name, contactType, open);
    }
    
    /**
     * CREDIT_NOTES_PLAIN and CREDIT_NOTES_FILTERED both display as "Credit Notes", since toString
     * returns the label.
     */
    public static final TransactionFilter CREDIT_NOTES_PLAIN = new VoidedFilter("Credit Notes");

    public static final TransactionFilter CREDIT_NOTES_FILTERED = new CreditNoteFilter("Credit Notes");

    public static final TransactionFilter QUOTES = new InvertedDeletedFilter("Quotes");

    public static final TransactionFilter INVOICES_ORDERS_CREDIT_NOTES = new DeletedFilter("Invoices, Orders and Credit Notes");

    public static final TransactionFilter PURCHASE_ORDERS = new PurchaseOrdersFilter("Purchase Orders");
}

/*
 * Delivery-note variant of SelectionReport. Of the selected transactions it handles only sales
 * invoices that are not credits, and for each one it builds a DeliveryNoteSource using the filter
 * owner's account settings.
 */
package com.meltalor.filter;

import org.apache.commons.lang.Validate;

import com.meltalor.business.Document2;
import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction2;
import com.meltalor.business.printing.DocumentType;
import com.meltalor.ui.ImageKey;
import com.meltalor.invoiceprint.BaseStatementReport;

final class DeliveryNoteSelection extends SelectionReport {

    DeliveryNoteSelection(final TransactionFilter source) {
        super(source);
    }

    @Override
    protected boolean isSupported(final Transaction2 transaction) {
        // Purchase invoices, credit invoices and transactions that are not invoices are all
        // unsupported.
        if (transaction instanceof Invoice) {
            final Invoice invoice = (Invoice) transaction;
            return !invoice.isPurchase() && !invoice.isCredit();
        }
        return false;
    }

    @Override
    public String getError() {
        return hasRows() ? null : "Selection does not contain sales invoices";
    }

    @Override
    protected ImageKey typeOf(final Transaction2 transaction) {
        return ImageKey.DELIVERY_NOTE;
    }

    @Override
    protected DocumentType kindOf(final Transaction2 transaction) {
        // Callers must check isSupported first, because an unsupported transaction fails
        // validation here.
        Validate.isTrue(isSupported(transaction));
        return DocumentType.DELIVERY_NOTE;
    }

    @Override
    public String getSelectionLabel() {
        String entityName = getEntityName();
        // The label is singular only for exactly one item: 1 gives "Delivery Note", while 0 or 3
        // give "Delivery Notes".
        if (getItems().size() != 1)
            entityName += "s";
        return entityName;
    }

    @Override
    String getEntityName() {
        return "Delivery Note";
    }

    @Override
    protected BaseStatementReport createReport(final Transaction2 transaction) {
        // Returns null for an unsupported transaction rather than throwing.
        return isSupported(transaction)
                ? new DeliveryNoteSource((Document2) transaction, source.getOwner().getAccountSettings())
                : null;
    }

}

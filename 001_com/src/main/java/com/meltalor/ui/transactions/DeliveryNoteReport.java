/*
 * Produces delivery notes for sales invoices. One test, isSupported, accepts only invoice
 * transactions that are neither purchases nor credit notes, and it guards both the document kind
 * and the row view built for each transaction. The report name is the type name, made plural from
 * the number of selected transactions.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.IconFile;

import org.apache.commons.lang.Validate;

final class DeliveryNoteReport extends TransactionReport {
    DeliveryNoteReport(ReportModel report) {
        super(report);
    }

    @Override
    protected boolean isSupported(Document doc) {
        // Any document that is not an InvoiceTransaction is rejected at once, so only sales
        // invoices give true.
        if (doc instanceof InvoiceTransaction) {
            InvoiceTransaction trans = (InvoiceTransaction) doc;
            return !trans.isPurchase() && !trans.isCreditNote();
        }
        return false;
    }

    @Override
    public String getBlockReason() {
        if (hasTransactions())
            return null;
        else
            return "Selection does not contain sales invoices";
    }

    @Override
    protected IconFile getDocumentTypeFor(Document transaction) {
        return IconFile.PAGE_DELIVERY_NOTE_THUMBNAIL;
    }

    @Override
    protected DocumentType getKind(Document transaction) {
        // An unsupported transaction makes commons-lang Validate.isTrue throw
        // IllegalArgumentException instead of being labelled a delivery note.
        Validate.isTrue(isSupported(transaction));
        return DocumentType.DELIVERY_NOTE;
    }

    @Override
    public String getReportName() {
        String docType = getTypeName();
        // Any count other than one is plural, zero included: 0 or 3 give "Delivery Notes", 1 gives
        // "Delivery Note".
        if (getTransactions().size() != 1) docType = docType + "s";
        return docType;
    }

    @Override
    String getTypeName() {
        return "Delivery Note";
    }

    @Override
    protected ReportBase createRowView(Document transaction) {
        // Unsupported documents give null instead of a view, and the Invoice2 cast runs only after
        // isSupported has passed.
        return !isSupported(transaction) ? null :
                new DeliveryNoteSelection((Invoice2)transaction,
                table.getSettingsHolder().getStore());
    }
}

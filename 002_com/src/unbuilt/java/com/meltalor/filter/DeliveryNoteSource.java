/*
 * Adapts the invoice report to print a delivery note for the selected document. A quote counts as
 * no selection, which makes currentType null and makes validationError report that nothing is
 * selected. Titles and document descriptions use the delivery-note heading from the print
 * settings.
 */
package com.meltalor.filter;

import com.meltalor.business.Document2;
import com.meltalor.business.printing.DocumentType;
import com.meltalor.business.document.PrintSettings;
import com.meltalor.business.ledger.AccountSettings;
import com.meltalor.ui.ImageKey;
import com.meltalor.invoiceprint.InvoiceReport;

public class DeliveryNoteSource extends InvoiceReport {
    public DeliveryNoteSource(final TransactionFilter owner) {
        super(owner.getOwner());
    }

    public DeliveryNoteSource(final Document2 doc, final AccountSettings summary) {
        super(doc, summary);
    }

    @Override
    protected Document2 currentDocument() {
        final var doc = super.currentDocument();
        if (doc == null)
            return null;

        // A quote is reported as null, so every method built on currentDocument treats it as no
        // selection.
        return !doc.isQuote() ? doc : null;
    }

    @Override
    public DocumentType currentType() {
        return this.currentDocument() == null ? null : DocumentType.DELIVERY_NOTE;
    }

    @Override
    public String getTitle() {
        final var printing = this.getAccountSettings().getPreferences().getPrintSettings();
        return InvoiceReport.titleWithId(this.currentDocument(), printing.getDocumentTitle(DocumentType.DELIVERY_NOTE));
    }

    @Override
    public String displayName() {
        return "Delivery Note";
    }

    @Override
    public ImageKey reportKind() {
        return ImageKey.DELIVERY_NOTE;
    }

    @Override
    public String validationError() {
        final var doc = this.currentDocument();
        // Only a selected sales document passes. A purchase or a credit note, like no selection or
        // a quote, gets the error message.
        return doc != null && !doc.isPurchase() && !doc.isCreditNote() ? null : "No sales invoice is selected in list";
    }

    @Override
    protected String describeDocument(final Document2 invoice, final PrintSettings printing) {
        return printing.getDocumentTitle(DocumentType.DELIVERY_NOTE);
    }
}

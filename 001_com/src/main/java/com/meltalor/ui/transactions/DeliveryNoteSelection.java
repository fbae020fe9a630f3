/*
 * Delivery-note report for the selected invoice. getInvoice hides quotes, so the notice type, file
 * name and block reason all treat a selected quote as no selection.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Invoice2;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.invoiceprint.InvoiceReport;

public class DeliveryNoteSelection extends InvoiceReport {

    public DeliveryNoteSelection(ReportModel owner) {
        super(owner.getSettingsHolder());
    }

    public DeliveryNoteSelection(Invoice2 invoice, Workspace workspace) {
        super(invoice, workspace);
    }

    @Override
    protected Invoice2 getInvoice() {
        final Invoice2 invoice = super.getInvoice();
        // Returning null instead of the quote makes getNoticeType return null and getBlockReason
        // report that no sales invoice is selected.
        return invoice == null || invoice.isQuote() ? null : invoice;
    }
    
    @Override
    public DocumentType getNoticeType() {
        return getInvoice() == null ? null : DocumentType.DELIVERY_NOTE;
    }

    @Override
    public String getFileName() {
        final DocumentTemplate template = getContext().getTemplates().getTemplate();
        // Uses the delivery-note title whatever the invoice's own type; getInvoice may return null
        // here.
        return InvoiceReport.formatName(getInvoice(), template.getTitle(DocumentType.DELIVERY_NOTE));
    }

    @Override
    public String getReportName() {
        return "Delivery Note";
    }

    @Override
    public IconFile getReportType() {
        return IconFile.PAGE_DELIVERY_NOTE_THUMBNAIL;
    }

    @Override
    public String getBlockReason() {
        final Invoice2 invoice = getInvoice();
        // Credit notes and purchases are blocked as well, so null comes back only for a sales
        // invoice that is neither a quote nor a credit note.
        if (invoice == null || invoice.isCreditNote() || invoice.isPurchase()) {
            return "No sales invoice is selected in list";
        }
        return null;
    }

    @Override
    protected String getDocumentTitle(Invoice2 invoice, DocumentTemplate template) {
        return template.getTitle(DocumentType.DELIVERY_NOTE);
    }
}

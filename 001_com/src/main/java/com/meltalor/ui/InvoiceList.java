/*
 * Edits sales invoices chosen by name from a list, handing off to DocumentEditor together with a
 * dialog binding loaded for that editor. New text opens a blank sales invoice. Existing text is
 * matched against every business item and opens the matching invoice. The text for each row is the
 * invoice's name, and the model is always treated as an ItemList.
 */
package com.meltalor.ui;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.ListProvider;
import com.meltalor.util.ChangeSource;

import java.util.Iterator;
import java.util.List;

public class InvoiceList extends Editor {
    
    // ======================================================================
    public InvoiceList(ItemList itemList, ChangeSource prompt, ScreenContext context) {
        super(itemList, prompt, context, DocumentEditor.class);
    }

    @Override
    public String getTypeName() {
        return "Invoice";
    }

    @Override
    protected ListProvider parseValue(String text) {
        // The typed text is ignored, so every call opens a new SALES_INVOICE document.
        DialogContext dialogContext = loadBinding(DocumentEditor.class);
        return DocumentEditor.newDocument(dialogContext, DocumentType.SALES_INVOICE);
    }

    @Override
    protected ListProvider resolve(String text) {
        // Throws IllegalArgumentException when no name matches, and does so before any binding is
        // loaded.
        InvoiceTransaction invoice = findBusinessItem(text);
        DialogContext dialogContext = loadBinding(DocumentEditor.class);
        return DocumentEditor.editDocument(dialogContext, invoice);
    }

    private InvoiceTransaction findBusinessItem(String text) {
        List items = model.getBusiness().getBusinessData().getAll();
        InvoiceTransaction item = null;
        // The loop does not stop at a match, so when names repeat the last one wins. The
        // comparison is case-sensitive, unlike ItemList's lookup.
        for (Iterator i = items.iterator(); i.hasNext();) {
            InvoiceTransaction invoice = (InvoiceTransaction) i.next();
            if (invoice.getName().equals(text)) {
                item = invoice;
            }
        }
        if (item == null) throw new IllegalArgumentException();
        return item;
    }
    
    // ======================================================================
    protected String getItemName(InvoiceTransaction item) {
        return item.getName();
    }

    @Override
    protected String textOf(Object o) {
        // Every row object has to be an InvoiceTransaction, or this cast throws
        // ClassCastException.
        return getItemName((InvoiceTransaction) o);
    }

    // ======================================================================
    @Override
    public NameSelection getModel() {
        return invoiceList();
    }

    public ItemList invoiceList() {
        return (ItemList) super.getModel();
    }

    public ItemList getInvoiceModel() {
        return invoiceList();
    }

}

/*
 * Printable wrapper for one selected transaction in a SelectionReport, taking its account settings
 * from the report's context. getSelectedDocuments casts the stored transaction to Invoice2, so a
 * transaction of another type throws ClassCastException there.
 */
package com.meltalor.filter;

import com.meltalor.business.Invoice2;
import com.meltalor.business.Transaction2;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.invoiceprint.PrintableDocument;

class SelectionHolder extends PrintableDocument {

    final Transaction2 selection;
    final SelectionReport handler;

    SelectionHolder(final SelectionReport handler, final Transaction2 selection) {
        this.handler = handler;
        this.selection = selection;
    }

    @Override
    protected AccountSettings getListenerRegistry() {
        return handler.getContext();
    }

    @Override
    public Invoice2 getSelectedDocuments() {
        return (Invoice2) this.selection;
    }

}

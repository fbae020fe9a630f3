/*
 * When the widget it is registered on is disposed, disposes every Color held in the dialog's
 * bodyColors and headerColors maps, which are keyed by DocumentType.
 */
package com.meltalor.swt.ui.dialog;

import java.util.Set;

import com.meltalor.allocation.DocumentType;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.events.DisposeListener;

class ColorDisposeListener implements DisposeListener {
    final PurchaseInvoiceDialog dialog;
    ColorDisposeListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetDisposed(DisposeEvent e) {
        // The loop walks only the bodyColors keys and looks each one up in headerColors as well,
        // so every body key needs a matching header entry for its dispose call to succeed.
        Set<DocumentType> documentTypes = dialog.bodyColors.keySet();
        for (DocumentType documentType : documentTypes) {
            ((Color) this.dialog.bodyColors.get(documentType)).dispose();
            ((Color) this.dialog.headerColors.get(documentType)).dispose();
        }
    }
}

/*
 * Navigation action whose target is the session's purchase invoices; getReport reads super.owner
 * because it runs from the base constructor.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.ImageKey;
import com.meltalor.ui.navigation.NavigationTarget;

class PurchaseInvoicesAction extends NavigationAction {

    final ReportActions owner;

    PurchaseInvoicesAction(ReportActions owner, String label, ImageKey image) {
        super(owner, label, image);
        this.owner = owner;
    }

    public NavigationTarget getReport() {
        return super.owner.session.getPurchaseInvoices();
    }
}

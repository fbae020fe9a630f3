/*
 * Disposes the given MenuManager when the widget it is registered on is disposed, so the manager's
 * lifetime ends together with that widget's.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class MenuDisposeListener implements DisposeListener {
    final MenuManager menuManager;
    final PurchaseInvoiceDialog dialog;
    MenuDisposeListener(PurchaseInvoiceDialog dialog, MenuManager menuManager) {
        this.dialog = dialog;
        this.menuManager = menuManager;
    }
    @Override
    public void widgetDisposed(DisposeEvent e) {
        menuManager.dispose();
    }
}

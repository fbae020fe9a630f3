/*
 * Dialog opener for invoice grouping: AbstractDialogOpener gets the shell provider and the main
 * window is stored as owner. Every createDialog call returns a fresh ReportOptionsDialog3 built on
 * the parent shell with the given grouping.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.InvoiceGrouping;
import com.meltalor.swt.ui.dialog.ReportOptionsDialog3;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a ReportOptionsDialog3 for a InvoiceGrouping.
 */
class InvoiceGroupingDialogFactory extends AbstractDialogOpener<InvoiceGrouping> {
    final MainWindow owner;

    InvoiceGroupingDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, InvoiceGrouping invoiceGrouping) {
        return new ReportOptionsDialog3(parent, invoiceGrouping);
    }
}

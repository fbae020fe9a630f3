/*
 * Opens an AdvancePaymentVatDialog through AbstractDialogOpener. createDialog builds a new dialog
 * for the AdvanceVatRate on the parent shell it is given. The shell provider goes to the
 * superclass, and the owning MainWindow is stored in a field.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.AdvanceVatRate;
import com.meltalor.swt.ui.dialog.AdvancePaymentVatDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a AdvancePaymentVatDialog for a AdvanceVatRate.
 */
class AdvanceVatRateDialogFactory extends AbstractDialogOpener<AdvanceVatRate> {
    final MainWindow owner;

    AdvanceVatRateDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, AdvanceVatRate advanceVatRate) {
        return new AdvancePaymentVatDialog(parent, advanceVatRate);
    }
}

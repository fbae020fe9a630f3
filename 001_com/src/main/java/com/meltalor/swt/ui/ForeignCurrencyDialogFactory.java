/*
 * Opens a ForeignCurrencyDialog for an ExchangeRateForm; the generic createDialog override casts
 * its Object target and passes it to the typed overload, which builds the dialog on the given
 * parent shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.ExchangeRateForm;
import com.meltalor.swt.ui.dialog.ForeignCurrencyDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class ForeignCurrencyDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    ForeignCurrencyDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, ExchangeRateForm target) {
        return new ForeignCurrencyDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (ExchangeRateForm)nextTarget);
    }
}

/*
 * Opens an AdjustmentDialog for a VatAdjustment on a parent shell from the given shell provider,
 * the generic createDialog narrowing its Object target to the typed overload.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.VatAdjustment;
import com.meltalor.swt.ui.dialog.AdjustmentDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

class AdjustmentDialogFactory extends AbstractDialogOpener {
    final MainWindow window;

    AdjustmentDialogFactory(MainWindow owner, IShellProvider host) {
        super(host);
        this.window = owner;
    }

    protected Dialog createDialog(Shell parent, VatAdjustment target) {
        return new AdjustmentDialog(parent, target);
    }

    @Override
    protected Dialog createDialog(Shell parent, Object nextTarget) {
        return createDialog(parent, (VatAdjustment)nextTarget);
    }
}

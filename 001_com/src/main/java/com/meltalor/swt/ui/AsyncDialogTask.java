/*
 * Base for tasks that build a JFace dialog and show it modally. Subclasses supply createDialog,
 * and show then creates the dialog and opens it blocking inside SwtUiUtils.runWithBusyIndicator on
 * the given display.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public abstract class AsyncDialogTask {

    /**
     * Create the dialog.
     */
    public abstract Dialog createDialog();

    /**
     * Show the dialog on the given display.
     */
    public void openOn(Display display) {
        show(display);
    }

    public void show(Display display) {
        SwtUiUtils.runWithBusyIndicator(display, () -> {
            Dialog dialog = createDialog();
            dialog.setBlockOnOpen(true);
            dialog.open();
        });
    }

}

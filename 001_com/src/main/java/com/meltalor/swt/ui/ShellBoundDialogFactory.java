/*
 * XlsExporter variant whose dialogs open on the owner window's dialog shell. The registry and the
 * openAfterSave flag go to the base class unchanged.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.export.XlsExporter;
import com.meltalor.ui.ContextRegistry;

import org.eclipse.swt.widgets.Shell;

class ShellBoundDialogFactory extends XlsExporter {
    final MainWindow owner;

    ShellBoundDialogFactory(MainWindow owner, ContextRegistry dialogs, boolean openAfterSave) {
        super(dialogs, openAfterSave);
        this.owner = owner;
    }

    protected Shell getShell() {
        // The shell is looked up on each call rather than captured at construction.
        return owner.getDialogShell();
    }
}

/*
 * XlsExporter variant that opens its dialogs on the owner window's dialog shell. The constructor
 * forwards the registry and the openAfterSave flag unchanged.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.export.XlsExporter;
import com.meltalor.ui.ContextRegistry;

import org.eclipse.swt.widgets.Shell;

class ShellBoundDialogOpener extends XlsExporter {
    final MainWindow owner;

    ShellBoundDialogOpener(MainWindow owner, ContextRegistry dialogs, boolean openAfterSave) {
        super(dialogs, openAfterSave);
        this.owner = owner;
    }

    @Override
    protected Shell getShell() {
        // The shell is looked up on each call rather than captured at construction.
        return owner.getDialogShell();
    }
}

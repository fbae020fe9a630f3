/*
 * ExportFactory variant that opens its dialogs on the owner window's dialog shell, with the
 * registry passed straight to the base class.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.export.ExportFactory;
import com.meltalor.ui.ContextRegistry;

import org.eclipse.swt.widgets.Shell;

class ShellBoundFactory extends ExportFactory {
    final MainWindow owner;

    ShellBoundFactory(MainWindow owner, ContextRegistry dialogs) {
        super(dialogs);
        this.owner = owner;
    }

    protected Shell getShell() {
        // The shell is looked up on each call, so the current dialog shell is used.
        return owner.getDialogShell();
    }
}

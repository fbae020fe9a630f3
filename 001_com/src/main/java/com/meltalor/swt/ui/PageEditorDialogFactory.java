/*
 * Supplies AbstractDialogOpener with the dialog to build for a PageEditor. The shell provider goes
 * to the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.PageEditor;
import com.meltalor.swt.ui.dialog.PageTemplateDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a PageTemplateDialog for a PageEditor.
 */
class PageEditorDialogFactory extends AbstractDialogOpener<PageEditor> {
    final MainWindow owner;

    PageEditorDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, PageEditor pageEditor) {
        // A new PageTemplateDialog on each call, parented to the shell the opener passes in.
        return new PageTemplateDialog(parent, pageEditor);
    }
}

/*
 * Supplies AbstractDialogOpener with the dialog to build for a Node. The shell provider goes to
 * the superclass, and the MainWindow is kept as owner.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.Node;
import com.meltalor.swt.ui.dialog.BalancesUpdatedDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens a BalancesUpdatedDialog for a Node.
 */
class NodeDialogFactory extends AbstractDialogOpener<Node> {
    final MainWindow owner;

    NodeDialogFactory(MainWindow owner, IShellProvider provider) {
        super(provider);
        this.owner = owner;
    }

    @Override
    protected Dialog createDialog(Shell parent, Node node) {
        // A new BalancesUpdatedDialog on each call, parented to the shell the opener passes in.
        return new BalancesUpdatedDialog(parent, node);
    }
}

/*
 * Menu and toolbar action that deletes the selected transaction. It supplies the Ctrl+Del
 * shortcut, the delete icons and a tooltip, and hands the chosen Document a DeleteVisitor created
 * with moreOptions false.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.transactions.TransactionSelection;

import org.eclipse.swt.SWT;

public class DeleteTransactionAction2 extends EntityAction {

    public DeleteTransactionAction2(TransactionSelection sel, ScreenContext parent) {
        super("&Delete", sel, parent);
    }

    @Override
    public int getAccelerator() {
        // BaseAction.getMacAccelerator may still remap the 0x40000 bit of this value before it is
        // used.
        return SWT.CTRL | SWT.DEL;
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.DELETE;
    }

    @Override
    public IconFile getPressedState() {
        // getIconFor returns this pressed state for a disabled small icon, so a disabled Delete
        // shows DELETE_DISABLED.
        return IconFile.DELETE_DISABLED;
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return IconFile.MAC_DELETE;
    }

    @Override
    public String getTooltip() {
        return "Delete the selected transaction";
    }

    @Override
    public void runOnSession(Document transaction) {
        // With moreOptions false, DeleteVisitor asks about "the selected transaction", and
        // DeleteInvoiceTask points to the Edit menu for related payments.
        transaction.applyAdjustment(new DeleteVisitor(parent, getSession(), false));
    }

    // Forwards the untyped call to runOnSession
    @Override
    public void onAction(Object transaction) {
        // An argument that is not a Document fails here with a ClassCastException.
        runOnSession((Document) transaction);
    }

}

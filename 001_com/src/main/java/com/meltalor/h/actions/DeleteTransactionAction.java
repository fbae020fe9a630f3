/*
 * Base for a toolbar action that deletes the selected transaction. It supplies the delete icons,
 * the tooltip and the Ctrl+Del accelerator. performOn routes the selected document to a
 * DeleteVisitor, so the document's own type decides which visit runs.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.action.SingleSelectionAction;
import com.meltalor.business.Document;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.ChangeSource;

import org.eclipse.swt.SWT;

public abstract class DeleteTransactionAction extends SingleSelectionAction {

    private ScreenContext context;

    private Workspace session;

    public DeleteTransactionAction(String name, ChangeSource buttonPanel, ScreenContext context, Workspace session) {
        super(name, buttonPanel);
        this.context = context;
        this.session = session;
    }

    @Override
    public int getAccelerator() {
        return SWT.CTRL | SWT.DEL;
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.DELETE;
    }

    @Override
    public IconFile getPressedState() {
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

    public void deleteTransaction(Document entity) {
        // A new visitor is built for every delete, holding this action's context and session.
        entity.accept(new DeleteVisitor(this.context, this.session, true));
    }

    @Override
    public void performOn(Object item) {
        // The item must be a Document; anything else fails the cast.
        deleteTransaction((Document) item);
    }

}

/*
 * Menu and toolbar action on the current transaction selection. It is enabled only when the
 * superclass allows it and the selected document is neither a CreditNote nor an
 * EndOfYearAdjustment. When run, it passes a CloneVisitor built with this action to the document's
 * applyAdjustment. The icons, tooltip and Ctrl+C shortcut describe it to the menu and the toolbar.
 */
package com.meltalor.h.actions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.Document;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.transactions.TransactionSelection;

import org.eclipse.swt.SWT;

/**
 * Opens an editor on a copy of the selected transaction; the visitor picks the editor by type.
 */
public class CopyTransactionAction extends EntityAction {

    public CopyTransactionAction(TransactionSelection sel, ScreenContext parent) {
        super("&Copy...", sel, parent);
    }

    /**
     * Credit note allocations and year-end adjustments cannot be copied, so the action stays
     * disabled for them even when one is selected.
     */
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        // A null selection passes both instanceof tests, so it is the superclass check that has to
        // reject it.
        Document selected = getSelectedItem();
        return !(selected instanceof CreditNote) && !(selected instanceof EndOfYearAdjustment);
    }

    @Override
    protected void onAction(Document transaction) {
        // The visitor is given this action, so it has the same selection and parent screen.
        transaction.applyAdjustment(new CloneVisitor(this));
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.COPY;
    }

    @Override
    public IconFile getPressedState() {
        return IconFile.COPY_DISABLED;
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return IconFile.MAC_COPY;
    }

    @Override
    public int getAccelerator() {
        // Ctrl+C
        return SWT.CTRL | 'C';
    }

    @Override
    public String getTooltip() {
        return "Copy the selected transaction";
    }
}

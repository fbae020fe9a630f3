/*
 * Action that opens the matching editor for the selected transaction by applying an
 * EditTransactionVisitor, which reads this action's handlers and parent screen context.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Document;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.transactions.TransactionSelection;
import com.meltalor.util.io.LineBreakConstants;

public class EditTransactionAction extends EntityAction {

    /**
     * Shared with EditTransactionVisitor, which shows it when the selection is an End of Year
     * Adjustment.
     */
    public static final String END_OF_YEAR_MESSAGE = "Cannot edit End of Year Adjustments.  "
            + LineBreakConstants.SYSTEM_LINE_BREAK
            + "To view financial year options, select menu item Setup > Financial Year";

    public EditTransactionAction(TransactionSelection sel, ScreenContext parent) {
        super("&Edit Selected Transaction...", sel, parent);
    }

    @Override
    public String getMenuText() {
        // Replaces the menu text only; the longer name still appears in toString and in the
        // perform error message.
        return "Edit...";
    }

    @Override
    protected void onAction(Document transaction) {
        transaction.applyAdjustment(new EditTransactionVisitor(this));
    }

}

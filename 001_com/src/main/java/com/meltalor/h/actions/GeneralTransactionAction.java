/*
 * Action that opens a new general transaction editor, optionally prefilled with a payee and
 * accounts. execute does not open the editor itself: it submits a GeneralTransactionTask to the
 * context's refresh throttle. That task calls back openEditor, which creates the editor, fills the
 * given fields and shows it.
 */
package com.meltalor.h.actions;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;
import com.meltalor.allocation.TransactionEditor;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public class GeneralTransactionAction extends BaseAction {

    private final ScreenContext context;
    private final String payee;
    private final String debitAccount;
    private final String creditAccount;
    private final Workspace workspace;

    public GeneralTransactionAction(ScreenContext context, Workspace workspace) {
        this("General Transaction", context, workspace, null, null, null);
    }

    public GeneralTransactionAction(String name, ScreenContext context, Workspace workspace, String payee,
            String debitAccount, String creditAccount) {
        super(name);
        Validate.notNull(workspace);
        this.workspace = workspace;
        this.payee = payee;
        this.debitAccount = debitAccount;
        this.creditAccount = creditAccount;
        // A payee needs at least one account: Validate.isTrue throws an IllegalArgumentException
        // for, say, payee "Rent" with both accounts null.
        if (payee != null) {
            Validate.isTrue(debitAccount != null || creditAccount != null);
        }
        // The dialog classes are registered with the context at construction, before any editor
        // can be opened from it.
        context.register(DialogContext.supportedClasses);
        this.context = context;
    }

    @Override
    protected void execute() {
        GeneralTransactionTask task = new GeneralTransactionTask(this, workspace, context);
        context.refreshThrottle.submit(task);
    }

    final void openEditor() {
        TransactionEditor editor =
                TransactionEditor.createNew(context.createScreen(workspace, TransactionEditor.class));
        if (payee != null) {
            editor.getNameField().setText(payee);
        }
        if (debitAccount != null) {
            // The debit account fills the from-account field and the credit account fills the
            // to-account field.
            editor.getFromAccountField().getLookupModel().setText(debitAccount);
        }
        if (creditAccount != null) {
            editor.getToAccountField().getLookupModel().setText(creditAccount);
        }
        context.dispatcher.getHandler(TransactionEditor.class).show(editor);
    }

    @Override
    public String getMenuText() {
        return "General Transaction...";
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.GENERAL_TRANSACTION;
    }

    @Override
    public int getAccelerator() {
        // Only the instance without a payee gets Ctrl+G, which becomes Command+G through
        // getMacAccelerator; prefilled variants return 0, meaning no shortcut.
        return payee == null ? SWT.CTRL | 'G' : 0;
    }

    @Override
    public boolean isPassive() {
        // Fixed at true, instead of BaseAction's default of isAlwaysEnabled.
        return true;
    }

}

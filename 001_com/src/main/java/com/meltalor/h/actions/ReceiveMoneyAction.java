/*
 * Starts a new money-in payment. execute submits a deferred task to the context's refresh
 * throttle, and that task later calls openEditor. openEditor builds the payment editor in MONEY_IN
 * mode, pre-fills the bank account lookup when an account was given and the editor has a linked
 * panel, and shows the editor through the context's dispatcher.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * Opens an editor on a new payment in, into the given bank account when there is one.
 */
public class ReceiveMoneyAction extends BaseAction {

    /**
     * The context supplies the refresh throttle, the screen factory and the dispatcher used below.
     */
    final ScreenContext context;
    final Account2 account;
    final Workspace workspace;

    public ReceiveMoneyAction(ScreenContext context, Workspace workspace) {
        this("Money Received", context, null, workspace);
    }

    public ReceiveMoneyAction(String name, ScreenContext context, Account2 account, Workspace workspace) {
        super(name);
        Validate.notNull(workspace);
        this.workspace = workspace;
        this.account = account;
        // The dialog classes are registered on the context during construction, before any editor
        // can be shown.
        context.register(DialogContext.supportedClasses);
        this.context = context;
    }

    @Override
    protected void execute() {
        // The click only queues the work; the editor is opened when the throttle runs the
        // DeferredEditorTask.
        context.refreshThrottle.submit(new DeferredEditorTask(this::openEditor, workspace, context));
    }

    final void openEditor() {
        // This editor comes from AllocationFactory.createForMode, fixed to
        // MoneyDirection.MONEY_IN.
        PaymentEditor payment = AllocationFactory.createForMode(context.createScreen(workspace, PaymentEditor.class), MoneyDirection.MONEY_IN);
        // With the two-argument constructor the account is null, so nothing is pre-filled.
        if (account != null && payment.hasLinkedPanel()) {
            payment.getLinkedPanel().getLookupModel().setText(account.getName());
        }
        context.dispatcher.get(PaymentEditor.class).show(payment);
    }

    @Override
    public String getMenuText() {
        return "Money Received...";
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.MONEY_IN;
    }

    @Override
    public int getAccelerator() {
        // Ctrl+R
        return SWT.CTRL | 'R';
    }

    @Override
    public boolean isPassive() {
        return true;
    }
}

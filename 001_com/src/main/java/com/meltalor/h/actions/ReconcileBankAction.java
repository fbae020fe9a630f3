/*
 * Starts a bank reconciliation. On every run, execute asks getAccount for an account. When it gets
 * null, which is always the case in this class, it shows an account selector built for reconciling
 * so the user can pick one. When it gets an account, it builds a new ReconcileController for that
 * account directly. Both screens come from the context's screen factory and are shown through its
 * dispatcher.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.AccountSelector;
import com.meltalor.allocation.ReconcileController;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;

import org.apache.commons.lang.Validate;

/**
 * Reconciles a bank account with its statement. Without an account of its own, the user picks one
 * first.
 */
public class ReconcileBankAction extends BaseAction {

    final ScreenContext context;
    final Workspace workspace;

    public ReconcileBankAction(ScreenContext context, Workspace workspace) {
        super("Reconcile Bank Statement...");
        Validate.notNull(context);
        Validate.notNull(workspace);
        this.context = context;
        this.workspace = workspace;
    }

    /**
     * A new reconciliation is created on every invocation.
     */
    @Override
    protected void execute() {
        Account2 account = getAccount();
        if (account == null) {
            // The selector gets the context as well as its screen, so it can carry on to reconcile
            // the account the user picks.
            AccountSelector selector = AccountSelector.createReconcile(context.createScreen(workspace, AccountSelector.class), context);
            context.dispatcher.get(AccountSelector.class).show(selector);
        } else {
            // This branch is reached only when a subclass overrides getAccount and returns a
            // non-null account.
            ReconcileController reconcile = new ReconcileController(account, context.createScreen(workspace, ReconcileController.class));
            context.dispatcher.get(ReconcileController.class).show(reconcile);
        }
    }

    /**
     * The account to reconcile; null here, so the user chooses. Subclasses may supply one.
     */
    protected Account2 getAccount() {
        return null;
    }

    @Override
    public IconFile getNormalState() {
        return IconFile.RECONCILE;
    }

    @Override
    public IconFile getMacToolbarIcon() {
        // A large icon, used instead of the normal one on the Mac toolbar.
        return IconFile.RECONCILE_LARGE;
    }

    @Override
    public String getToolbarText() {
        return "Reconcile";
    }
}

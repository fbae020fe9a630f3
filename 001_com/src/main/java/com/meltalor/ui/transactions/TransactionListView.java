/*
 * List view whose context is an account activity list. It supplies a SelectorFactory as its list
 * report and creates reconcile actions bound to itself, so those actions use the account the
 * context holds when they run.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.action.MoveActions;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.receipt.ReportBase;

/**
 * View of the transactions for the account held by its activity list.
 */
public class TransactionListView extends TransactionContextMenu {
    
    /**
     * Field initialisers run after the superclass constructor, so getContext is called once the
     * superclass part is built.
     */
    private final MoveActions activityActions = new MoveActions(getContext().getBalanceList());

    public TransactionListView(AccountActivityList context, ActionSetValidator actionSetValidator) {
        super(context, actionSetValidator);
    }

    @Override
    protected ReportBase createListReport() {
        return new SelectorFactory(this);
    }

    @Override
    public AccountActivityList getContext() {
        return (AccountActivityList) super.getContext();
    }

    public BaseAction createReconcileAction() {
        
        final Workspace workspace = getContext().getWorkspace();
        return new AccountTransactionTable(this, host, workspace);
    }    
}

/*
 * Shows an account's activity: the table is a TransactionTable over the activity report's activity
 * list, whose column layout is persisted under a fixed key. The filter row is an account filter
 * panel, and the More Options menu ends with a transactions entry. The TransactionPanel
 * constructor calls each override here, so they run before this class's constructor body.
 */
package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.ActionItem;
import com.meltalor.swt.ui.ActionStyles;
import com.meltalor.swt.ui.ShellPersistence;
import com.meltalor.filter.AccountActivityReport;
import com.meltalor.filter.BaseReport;
import com.meltalor.filter.TransactionFilter;
import com.meltalor.filter.TransactionsReport;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/** {@link TransactionPanel} showing an account's activity with the account filter row. */
public class AccountTransactionPanel extends TransactionPanel {
    
    public AccountTransactionPanel(final Composite parent, final TransactionsReport report) {
        super(parent, report);
    }

    // The table is registered with ShellPersistence under the "AccountActivity" key.
    @Override
    protected Table configureToolBar() {
        // Replaces the inherited TableBuilder table; only the SWT table is kept and returned to
        // the base constructor.
        final Table table = new TransactionTable(
                this.content, getTransaction().getActivityList()).getTable();
        ShellPersistence.persist(table, "AccountActivity");
        return table;
    }

    @Override
    protected FilterPanel createRow(final Composite parent, final TransactionFilter filter) {
        return new AccountFilterPanel(parent, filter);
    }
    
    @Override
    protected void addHookMenus(final BaseReport report, final MenuManager openButtonMenu) {
        // This cast holds because the base class passes back the same report this constructor
        // received, which is typed TransactionsReport.
        final TransactionsReport transactionsReport = (TransactionsReport) report;
        openButtonMenu.add(new Separator());
        openButtonMenu.add(new ActionItem(transactionsReport.createTransactions(), ActionStyles.CONTEXT_MENU));
    }
    
    @Override
    public AccountActivityReport getTransaction() {
        // Throws ClassCastException unless the report's getReport result is an
        // AccountActivityReport.
        return (AccountActivityReport) super.getTransaction();
    }

}

/*
 * Creates and holds the application's navigation actions, one per session target, as public
 * fields. The constructor stores the session first, because each NavigationAction constructor
 * registers a listener on owner.session and computes its enabled and checked state at once. After
 * that, each action keeps itself current through its own listener.
 */
package com.meltalor.swt.ui.panel;

import com.meltalor.ui.AppSettings;
import com.meltalor.ui.ImageKey;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class ReportActions {

    public final Action homeAction;
    public final Action accountActivityAction;
    public final Action transactionsAction;
    public final Action userActivityAction;
    public final Action invoicesAction;
    public final Action purchaseInvoicesAction;
    public final Action customersAction;
    public final Action suppliersAction;
    public final Action userActivityAction2;
    public final Action homeAction2;
    /**
     * Read by every NavigationAction through its owner reference, so it must be assigned before
     * any action is created.
     */
    final AppSettings session;
    public final Action vatReturnsAction;

    public ReportActions(AppSettings session) {
        this.session = session;
        homeAction2 = createHomeAction();
        homeAction = createAccountsAction();
        accountActivityAction = createAccountActivityAction();
        transactionsAction = createTransactionsAction();
        userActivityAction = createUserActivityAction();
        invoicesAction = createInvoicesAction();
        purchaseInvoicesAction = createPurchaseInvoicesAction();
        customersAction = createCustomersAction();
        suppliersAction = createSuppliersAction();
        vatReturnsAction = createVatReturnsAction();
        userActivityAction2 = createReportsAction();
    }

    private Action createHomeAction() {
        // An ampersand in a label marks the following letter as the mnemonic, as JFace action
        // labels do.
        return new HomeAction(this, "&Home", ImageKey.HOME);
    }

    private NavigationAction createAccountsAction() {
        return new AccountsAction(this, "&Accounts", ImageKey.ACCOUNTS);
    }

    private NavigationAction createAccountActivityAction() {
        return new AccountActivityAction(this, "Acc&ount Activity", ImageKey.ACCOUNT_ACTIVITY);
    }

    private NavigationAction createTransactionsAction() {
        return new TransactionsAction(this, "&Transactions", ImageKey.TRANSACTIONS);
    }

    private NavigationAction createUserActivityAction() {
        // User Activity is the only one built as a push button. The others get the radio-button
        // style from the shorter NavigationAction constructor.
        return new UserActivityAction(this, "&User Activity", IAction.AS_PUSH_BUTTON, ImageKey.USER_ACTIVITY);
    }

    private NavigationAction createInvoicesAction() {
        return new InvoicesAction(this, "&Invoices", ImageKey.INVOICES);
    }

    private NavigationAction createPurchaseInvoicesAction() {
        return new PurchaseInvoicesAction(this, "&Purchase Invoices", ImageKey.PURCHASE_INVOICES);
    }

    private NavigationAction createCustomersAction() {
        return new CustomersAction(this, "&Customers", ImageKey.CUSTOMERS);
    }

    private NavigationAction createSuppliersAction() {
        return new SuppliersAction(this, "&Suppliers", ImageKey.SUPPLIERS);
    }

    private NavigationAction createVatReturnsAction() {
        return new VatReturnsAction(this, "&VAT Returns", ImageKey.VAT_RETURNS);
    }

    private NavigationAction createReportsAction() {
        return new ReportsAction(this, "&Reports", ImageKey.REPORTS);
    }
}

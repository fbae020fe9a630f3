/*
 * Creates and holds one navigation action per main view of a SessionController and exposes the
 * eleven actions as public fields. Each action registers itself with the controller and sets its
 * own state while it is being constructed. Building this object is therefore enough to keep every
 * action's enabled and checked flags following the controller.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.ui.SessionController;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class NavigationActions {
   public final Action accounts, accountActivity, transactions;
   public final Action userActivity, invoices, purchaseInvoices, customers;
   public final Action suppliers, reports, home;
   final SessionController controller;

   public final Action taxReturns;

   public NavigationActions(SessionController controller) {
      // The controller must be assigned before any action is created, because each
      // NavigationAction constructor reads navigation.controller to register its listener and
      // compute its first state.
      this.controller = controller;
      home = createHomeAction();
      accounts = createAccountsAction();
      accountActivity = createAccountActivityAction();
      transactions = createTransactionsAction();
      userActivity = createUserActivityAction();
      invoices = createInvoicesAction();
      purchaseInvoices = createPurchaseInvoicesAction();
      customers = createCustomersAction();
      suppliers = createSuppliersAction();
      taxReturns = createTaxReturnsAction();
      reports = createReportsAction();
   }

   private Action createHomeAction() {
      // In JFace action text the ampersand marks the mnemonic, so this shows as "Home" with H as
      // its mnemonic letter.
      return new HomeAction(this, "&Home", IconFile.HOME);
   }
   
   private NavigationAction createAccountsAction() {
      return new AccountsAction(this, "&Accounts", IconFile.ASSET);
   }

   private NavigationAction createAccountActivityAction() {
      return new AccountActivityAction(this, "Acc&ount Activity", IconFile.ACCOUNT_ACTIVITY);
   }

   private NavigationAction createTransactionsAction() {
      return new TransactionsAction(this, "&Transactions", IconFile.TRANSACTIONS);
   }

   private NavigationAction createUserActivityAction() {
      // This is the only action created as a push button; the others take the radio-button style
      // from NavigationAction's shorter constructor.
      return new UserActivityAction(this, "&User Activity", IAction.AS_PUSH_BUTTON, IconFile.USER_ACTIVITY);
   }

   private NavigationAction createInvoicesAction() {
      return new InvoicesAction(this, "&Invoices", IconFile.INVOICE);
   }

   private NavigationAction createPurchaseInvoicesAction() {
      return new PurchaseInvoicesAction(this, "&Purchase Invoices", IconFile.PURCHASE_INVOICE);
   }

   private NavigationAction createCustomersAction() {
      return new CustomersAction(this, "&Customers", IconFile.CUSTOMER);
   }

   private NavigationAction createSuppliersAction() {
      return new SuppliersAction(this, "&Suppliers", IconFile.SUPPLIER);
   }

   private NavigationAction createTaxReturnsAction() {
      return new TaxReturnsAction(this, "Ta&x Returns", IconFile.TAX_CODE);
   }

   private NavigationAction createReportsAction() {
      return new ReportsAction(this, "&Reports", IconFile.REPORT);
   }

}

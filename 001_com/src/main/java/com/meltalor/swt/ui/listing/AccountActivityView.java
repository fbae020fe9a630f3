/*
 * Specializes the transaction list view for account activity. It builds a TransactionTable over
 * the view model's balance list, supplies an AccountFilterPanel, and adds a reconcile command to
 * the top of the context menu. getViewModel casts the base view model to AccountActivityList, so
 * any other model type throws ClassCastException there.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.ui.transactions.AccountActivityList;
import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.ui.transactions.TransactionContextMenu;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class AccountActivityView extends TransactionListView {
	public AccountActivityView(Composite parent, com.meltalor.ui.transactions.TransactionListView model) {
		super(parent, model);
	}

	@Override
	protected Table configureToolBar() {
		TransactionTable view = new TransactionTable(body, getViewModel().getBalanceList());
		Table table = view.getTable();
		// The "AccountActivity" key keeps this table's saved column layout separate from other
		// listings.
		LayoutPersistence.autoSaveTableColumns(table, "AccountActivity");
		return table;
	}

	@Override
	protected DateRangePanel createItem(Composite parent, ReportModel model) {
		return new AccountFilterPanel(parent, model);
	}

	@Override
	protected void addTopMenuItems(TransactionContextMenu model, MenuManager menuManager) {
		// The context-menu model must also be a transaction list view model, or this cast throws,
		// because only that type offers createReconcileAction.
		com.meltalor.ui.transactions.TransactionListView accountActivityModel = (com.meltalor.ui.transactions.TransactionListView) model;
		// The separator sets the reconcile entry apart from whatever the menu already holds.
		menuManager.add(new Separator());
		menuManager.add( new CommandAction( accountActivityModel.createReconcileAction(), ActionContext.CONTEXT_MENU ) );
	}

	@Override
	public AccountActivityList getViewModel() {
		return (AccountActivityList) super.getViewModel();
	}
}

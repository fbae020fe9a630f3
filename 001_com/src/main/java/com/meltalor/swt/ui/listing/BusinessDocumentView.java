/*
 * Invoice listing view that works in either sales or purchase mode, chosen from the listing's
 * contact type. buildNewMenu fills a menu with selection follow-up actions and creation actions,
 * then shows that menu as the "New" dropdown on the toolbar. The bottom of the context menu gets
 * the selected-items submenu built from the model's list actions. The model must be
 * InvoiceActions, since buildNewMenu casts to it.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.business.ContactType;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.CommandMenuItem;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.transactions.InvoiceActions;
import com.meltalor.ui.transactions.ReportModel;
import com.meltalor.ui.transactions.TransactionContextMenu;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;

public final class BusinessDocumentView extends TransactionListView {
	public BusinessDocumentView(Composite parent, InvoiceActions model) {
		super(parent, model);
	}

	@Override
	protected FilterPanel createItem(Composite parent, ReportModel model) {
		return new FilterPanel(parent, model);
	}

	@Override
	protected void buildNewMenu(TransactionContextMenu model) {
		// Only the SUPPLIER contact type selects purchase mode; every other contact type gets the
		// sales icon and actions.
		boolean purchase = ((InvoiceActions) model).getInvoiceListing().getContactType() == ContactType.SUPPLIER;
		MenuManager menuManager = new MenuManager();
		addMenuItems(menuManager, model, purchase);
		// The dropdown icon follows the same flag, so purchase listings show the purchase-invoice
		// icon.
		SwtUiUtils.addDropdownToolItem(toolBar, "New", "Create a new invoice, quote or credit note", 
				purchase ? IconFile.PURCHASE_INVOICE : IconFile.INVOICE, IconFile.MAC_NEW, menuManager.createContextMenu(toolBar));
	}

	private void addMenuItems(MenuManager m, TransactionContextMenu model, boolean purchase) {
		// These four entries are identical in both modes and act on the currently selected
		// document.
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( MenuAction.INVOICE_FOR_SELECTED_QUOTE )) ));
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( MenuAction.PAYMENT_FOR_SELECTED_INVOICE )) ));
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( MenuAction.REFUND_FOR_SELECTED_CREDIT )) ));
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( MenuAction.ALLOCATE_SELECTED_CREDIT )) ));
		// The separator splits the selection-based follow-ups from the entries that create new
		// documents.
		m.add(new Separator());
		// In purchase mode each creation entry swaps to its counterpart: invoice becomes purchase
		// invoice, quote becomes purchase order, and credit note becomes purchase credit note.
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( purchase ? MenuAction.NEW_PURCHASE_INVOICE : MenuAction.NEW_INVOICE )) ));
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( purchase ? MenuAction.NEW_PURCHASE_ORDER : MenuAction.NEW_QUOTE )) ));
		m.add(new CommandMenuItem( new CommandAction( model.getActions().get( purchase ? MenuAction.NEW_PURCHASE_CREDIT_NOTE : MenuAction.NEW_CREDIT_NOTE )) ));
	}

	@Override
	protected void addBottomMenuItems(TransactionContextMenu model, MenuManager menuManager) {
		// Only the selected-items submenu is added at the bottom.
		menuManager.add( buildSelectedMenu(model.getListActions()) );
	}
}

/*
 * Gives invoice lists a "New" drop-down whose creation actions and icon depend on whether the
 * invoices' party is a supplier, and an invoice filter row. It also adds a "Selected Transaction"
 * submenu built from the report's selected report. The TransactionPanel constructor invokes these
 * overrides while building the tool bar and the table's context menu, before this class's
 * constructor body runs.
 */
package com.meltalor.swt.ui.transaction;

import com.meltalor.business.PartyType;
import com.meltalor.swt.ui.ActionItem;
import com.meltalor.swt.ui.MenuActionItem;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.ui.ActionId;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.action.Worker;
import com.meltalor.filter.BaseReport;
import com.meltalor.filter.PurchaseInvoiceActions;
import com.meltalor.filter.TransactionFilter;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;

/**
 * TransactionPanel for invoices, quotes and credit notes, with actions for the selected
 * document and a "New" menu that depends on whether the party is a supplier.
 */
public final class InvoicePanel extends TransactionPanel {
    
    public InvoicePanel(final Composite parent, final PurchaseInvoiceActions report) {
        super(parent, report);
    }
    
    @Override
    protected InvoiceFilterPanel createRow(final Composite parent,
            final TransactionFilter filter) {
        return new InvoiceFilterPanel(parent, filter);
    }

    @Override
    protected void addNewMenu(final BaseReport report) {
        // The report must be a PurchaseInvoiceActions. For example, party type SUPPLIER gives the
        // purchase icon and the purchase invoice, purchase order and purchase credit note actions;
        // any other party type gives the sales icon and the invoice, quote and credit note
        // actions.
        final boolean isPurchase = ((PurchaseInvoiceActions) report).getInvoices().getPartyType() == PartyType.SUPPLIER;
        // Top-level button is a drop-down menu of invoice types
        final MenuManager newMenu = new MenuManager();
        addInvoiceMenus(newMenu, report, isPurchase);
        // The JFace manager is filled first, then turned into an SWT menu parented to the tool bar
        // for the button's drop-down.
        MessageDialogs.addMenuItem(this.toolBar, "New",
                "Create a new invoice, quote or credit note",
                isPurchase ? ImageKey.NEW_PURCHASE_ICON : ImageKey.NEW_SALES_ICON,
                ImageKey.NEW_HOVER, newMenu.createContextMenu(this.toolBar));
    }

    private void addInvoiceMenus(final MenuManager menu, final BaseReport report, final boolean buy) {
        // The first four entries act on the selected document and the three after the separator
        // create new ones. Each action is fetched from the report's action map by id and cast to
        // Worker.
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(ActionId.INVOICE_FOR_SELECTED_QUOTE))));
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(ActionId.PAYMENT_FOR_SELECTED_INVOICE))));
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(ActionId.REFUND_FOR_SELECTED_CREDIT))));
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(ActionId.ALLOCATE_SELECTED_CREDIT))));
        menu.add(new Separator());
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(buy ? ActionId.NEW_PURCHASE_INVOICE : ActionId.NEW_INVOICE))));
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(buy ? ActionId.NEW_PURCHASE_ORDER : ActionId.NEW_QUOTE))));
        menu.add(new MenuActionItem(new ActionItem(
                (Worker) report.getActions().get(buy ? ActionId.NEW_PURCHASE_CREDIT_NOTE : ActionId.NEW_CREDIT_NOTE))));
    }

    @Override
    protected void addExtraMenus(final BaseReport report, final MenuManager openButtonMenu) {
        // addBaseMenus calls this for the More Options menu and the constructor calls it for the
        // table's context menu. Both get a submenu built from the selected report's actions, not
        // the list report's.
        final BaseReport selectedReport = report.getSelectedReport();
        openButtonMenu.add(createSelectedMenu(selectedReport));
    }
}

/*
 * Builds the context menu for an invoice listing, adding actions for a new purchase invoice,
 * purchase order and purchase credit note only when the listing's type is SUPPLIER. The same type
 * check makes supplier listings report no row selection, and editing is off for every listing. The
 * list report it creates is an InvoiceListView that reads the listing back through this object.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.business.ContactType.SUPPLIER;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.NewDocumentAction;
import com.meltalor.allocation.DocumentType;
import com.meltalor.h.receipt.ReportBase;

public class InvoiceActions extends TransactionContextMenu {

	public InvoiceActions( InvoiceListing context, ActionSetValidator parent ) {
		super( context, parent );
		if ( isSupplier() ) {
			// All three actions share the listing's workspace and the parent validator.
			final Workspace data = context.getReportData();
			putAction( MenuAction.NEW_PURCHASE_INVOICE, new NewDocumentAction( parent, data, DocumentType.PURCHASE_INVOICE ) );
			putAction( MenuAction.NEW_PURCHASE_ORDER, new NewDocumentAction( parent, data, DocumentType.PURCHASE_ORDER ) );
			putAction( MenuAction.NEW_PURCHASE_CREDIT_NOTE, new NewDocumentAction( parent, data, DocumentType.PURCHASE_CREDIT_NOTE ) );
		}
	}

	private boolean isSupplier() {
		return getInvoiceListing().getType() == SUPPLIER;
	}

	@Override
	protected ReportBase createListReport() {
		return new InvoiceListView( this, "Invoice List", "List of Invoices" );
	}

	@Override
	protected boolean supportsSelection() {
		return !isSupplier();
	}

	@Override
	protected boolean supportsEditing() {
		return false;
	}

	public InvoiceListing getInvoiceListing() {
		return (InvoiceListing)super.getContext();
	}

	@Override
	public ReportModel getContext() { return getInvoiceListing(); }
}

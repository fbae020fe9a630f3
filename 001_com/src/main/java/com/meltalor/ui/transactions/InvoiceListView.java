/*
 * Produces the printable list for an invoice listing, fetching the listing type, rows, columns and
 * workspace through the owning InvoiceActions on each call.
 */
package com.meltalor.ui.transactions;

import static com.meltalor.business.ContactType.CUSTOMER;

import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.h.receipt.ItemListReport;
import com.meltalor.h.receipt.NoticeData;

import java.util.List;

class InvoiceListView extends ItemListReport
{
	final InvoiceActions owner;

	InvoiceListView( InvoiceActions owner, String fileName, String reportName )
	{
		super( fileName, reportName );
		this.owner = owner;
	}

	@Override
	public NoticeData createData( boolean enquiry, boolean pdf )
	{
		// CUSTOMER gives "Invoices" and any other type "Purchase Invoices"; the enquiry flag plays
		// no part.
		final String name = ( owner.getInvoiceListing().getType() == CUSTOMER ) ? "Invoices" : "Purchase Invoices";
		return buildListData( name, owner.getInvoiceListing().getReportData(), owner.getInvoiceListing().getSettingsHolder().getItems(), pdf );
	}

	@Override
	public List<? extends ColumnDefinition> getColumns() {
		return owner.getInvoiceListing().getSettingsHolder().getColumns();
	}

	protected String formatCell( Column column, TransactionView document ) {
		return document.describe( column );
	}

	@Override
	protected String formatCell( ColumnDefinition column, Object context ) {
		// Bridges the generic hook to the typed overload; a column that is not a Column, or a row
		// that is not a TransactionView, throws ClassCastException.
		return formatCell( (Column)column, (TransactionView)context );
	}
}

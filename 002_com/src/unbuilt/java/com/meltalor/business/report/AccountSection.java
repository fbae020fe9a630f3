/*
 * Collects the invoice rows of one account as a report section and keeps running sales, payments
 * and amount-due totals. Those totals feed the closing subtotal row, which reads them when it is
 * built, so every invoice must be added before subtotal is called.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;

class AccountSection
	extends Section
{
	public AccountSection( String title, boolean reversed )
	{
		super( title, 0 );
		this.reversed = reversed;
	}

	/**
	 * Folds the invoice into the running totals, then appends an eight-cell row with a blank first
	 * cell. Every money cell uses the section's reversed sign flag.
	 */
	public void addInvoice( Invoice invoice )
	{
		totals = totals.addInvoice( invoice );

		Cell nameCell = Cell.ofText( "" );
		Cell dateCell = Cell.ofDate( invoice.getDate() );
		Cell idCell = Cell.ofText( invoice.getNumber() );

		Cell refCell = Cell.ofText( invoice.getReference() );
		Cell memoCell = Cell.ofText( invoice.getName() );
		Cell salesCell = Cell.ofMoney( invoice.getSales(), reversed );
		Cell paymentsCell = Cell.ofMoney( invoice.getPayments(), reversed );
		Cell balanceCell = Cell.ofMoney( invoice.getAmountDue(), reversed );

		Row line = new Row();
		line.source = new ReportRowKey( invoice );
		line.kind = RowStyle.NORMAL;
		line.setCells( new Cell[] { nameCell, dateCell, idCell, refCell, memoCell,
				salesCell, paymentsCell, balanceCell } );
		appendRow( line );
	}

	/**
	 * Builds the row but does not append it; callers add it after the section's rows. The fifth
	 * cell reads Total: and the last three cells format the accumulated totals.
	 */
	public Row subtotal()
	{
		Row line = new Row();
		line.kind = RowStyle.SUBTOTAL_MAJOR;
		Cell blank = Cell.ofText( "" );
		Cell whiteCell = blank;
		Cell salesCell = Cell.ofMoney( totals.sales, reversed );
		Cell paymentsCell = Cell.ofMoney( totals.payments, reversed );
		Cell balanceCell = Cell.ofMoney( totals.balance, reversed );
		line.setCells( new Cell[] { blank, whiteCell, whiteCell, whiteCell, Cell.ofText( "Total:" ),
				salesCell, paymentsCell, balanceCell } );
		return line;
	}

	/**
	 * Replaced rather than changed on each invoice, because Totals.addInvoice returns a new
	 * instance.
	 */
	Totals totals = new Totals();
	final boolean reversed;
}

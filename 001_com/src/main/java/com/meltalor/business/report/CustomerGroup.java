/*
 * Collects one contact's invoices as eight-cell rows for the invoice summary and keeps running
 * VAT, total and amount-due sums so that subtotalRow can close the group. Each addTransaction call
 * both replaces totals with a new sum and appends a row, so the subtotal reflects every row added
 * before it is called.
 */
package com.meltalor.business.report;

import com.meltalor.business.InvoiceTransaction;

class CustomerGroup extends ReportSection2 {

	Totals2 totals = new Totals2();


	/**
	 * Passed to every amount cell, so invoice rows and the subtotal show their amounts with the
	 * same sign handling.
	 */
	final boolean flipSigns;

	/**
	 * Create a summary for one customer/supplier.
	 */
	public CustomerGroup(String string, boolean flipSigns) {
		super(string, 0);
		this.flipSigns = flipSigns;
	}

	/**
	 * Add a row for the given invoice to this summary.
	 */
	public void addTransaction(InvoiceTransaction tx) {
		totals = totals.withInvoice(tx);
		ReportValue date = ReportValue.fromDateRange(tx.getDate());
		ReportValue vat = ReportValue.fromAmount(tx.getTaxTotal(), flipSigns);
		ReportValue total = ReportValue.fromAmount(tx.getTotal(), flipSigns);
		ReportValue due = ReportValue.fromAmount(tx.getAmountDue(), flipSigns);
		ReportValue blank = ReportValue.fromText("");
		ReportValue id = ReportValue.fromText(tx.getNumberPrefix());
		ReportValue ref = ReportValue.fromText(tx.getDescription2());
		ReportValue memo = ReportValue.fromText(tx.getReference());
		ReportRow row = new ReportRow();
		row.source = new RowKey(tx);
		row.rowType = RowStyle.NORMAL;
		// The cell order must match the report's eight columns. The first (Name) cell is blank
		// because the contact's name appears in the group heading instead.
		row.setCells(new ReportValue[]{blank,date,id,ref,memo,vat,total,due});
		addRow(row);
	}

	public ReportRow subtotalRow() {
		ReportRow row = new ReportRow();
		row.rowType = RowStyle.SUBTOTAL_MAJOR;
		ReportValue blank = ReportValue.fromText("");
		ReportValue vat = ReportValue.fromAmount(totals.vatAmount, flipSigns);
		ReportValue total = ReportValue.fromAmount(totals.totalAmount, flipSigns);
		ReportValue due = ReportValue.fromAmount(totals.balanceAmount, flipSigns);
		row.setCells(new ReportValue[]{blank,blank,blank,blank,ReportValue.fromText("Total:"),vat,total,due});
		return row;
	}

}

/*
 * Holds one aging group's invoice rows for OutstandingInvoicesReport. Each addInvoice call adds an
 * eight-cell text row and passes the unpaid amount to addRow, and the report later reads
 * getBalance as the group's subtotal.
 */
package com.meltalor.business.report;

import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

class AgingBucket extends ReportSection2 {

	public AgingBucket(String title, int sequence) {
		super(title, sequence);
	}

	/**
	 * Days show only when positive. The fifth cell holds the contact name when grouping by date
	 * and the reference otherwise.
	 */
	public void addInvoice(Document invoice, int days, ContactType type,
			boolean byDate, Amount unpaidAmount) {
		String date = Formats.formatDate(invoice.getDate());
		String memo = invoice.getDescription();
		String type2 = OutstandingInvoicesReport.nameOf(invoice);
		String name = OutstandingInvoicesReport.contactOf(invoice).getName();
		String dueDate = dueDateOf(invoice);
		String daysString = days > 0 ? Integer.toString(days) : "";
		String ref = invoice.getReference();

		ReportRow row = new ReportRow();
		row.rowType = RowStyle.NORMAL;
		String amount = Formats.formatAmount(unpaidAmount, ! type.debitNormal);
		row.setTexts(new String[] { "", date, memo, type2, byDate ? name : ref,
				dueDate, daysString, amount });
		row.source = new RowKey(invoice);
		addRow(row, unpaidAmount);
	}

	/**
	 * Only an InvoiceTransaction has a due date; other documents get a blank.
	 */
	private String dueDateOf(Document invoice) {
		if (invoice instanceof InvoiceTransaction) {
			app.date.SimpleDate dueDate = ((InvoiceTransaction) invoice).getDueDate();
			return Formats.formatDate(dueDate);
		}
		return "";
	}

}

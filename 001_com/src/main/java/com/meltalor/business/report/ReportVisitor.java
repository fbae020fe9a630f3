/*
 * Routes each ledger document to the matching LedgerReport method and carries one TaxTotals
 * through every visit. Transfers and end-of-year adjustments add nothing. Credit notes go straight
 * to addAllocations, while invoices go to addInvoice, which also runs addInvoiceLines first.
 */
package com.meltalor.business.report;

import com.meltalor.business.CreditNote;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransactionVisitor;
import com.meltalor.business.TransferEntry;

class ReportVisitor implements TransactionVisitor {
	/**
	 * The same instance for every document in one report build, handed on to the allocation
	 * methods.
	 */
	final TaxTotals taxTotals;
	final LedgerReport report;
	
	ReportVisitor(LedgerReport r, TaxTotals taxTotals) {
		report = r;
		this.taxTotals = taxTotals;
	}

	@Override
	public void visit(TransferEntry transfer) {

	}

	@Override
	public void visit(InvoiceTransaction doc) {
		report.addInvoiceItem (doc);
	}

	@Override
	public void visit(Invoice doc) {
		report.addInvoice (doc, taxTotals);
	}

	@Override
	public void visit(CreditNote doc) {
		report.addAllocations (doc, taxTotals);
	}

	@Override
	public void visit(JournalTransaction trans) {
		report.addJournal (trans);
	}

	@Override
	public void visit(EndOfYearAdjustment adjustments) {
		
	}

	@Override
	public void visit(Transaction trans) {
		report.addTransaction (trans);	
	}
}

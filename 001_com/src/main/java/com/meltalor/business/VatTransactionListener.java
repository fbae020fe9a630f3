/*
 * Forwards journal, invoice-transaction and line-based transaction visits to VatAdjustmentBuilder.
 * Credit notes, invoices, transfers and end-of-year adjustments are ignored, so they add nothing
 * to its account or box totals.
 */
package com.meltalor.business;

class VatTransactionListener implements TransactionVisitor {
	
	final VatAdjustmentBuilder calculator;

	VatTransactionListener(VatAdjustmentBuilder calculator) {
		this.calculator = calculator;
	}

	public void visit(CreditNote trans) {
		// ignore
	}

	public void visit(EndOfYearAdjustment trans) {
		// ignore
	}

	public void visit(JournalTransaction trans) {
		this.calculator.visit(trans);
	}
	
	public void visit(InvoiceTransaction trans){
		this.calculator.visit(trans);
	}

	public void visit(Transaction trans) {
		this.calculator.visit(trans);
	}
	
	public void visit(Invoice trans){
		// ignore
	}

	public void visit(TransferEntry trans) {
		// ignore
	}
}

/*
 * One visit overload per transaction type; implementations choose which types to act on and leave
 * the rest empty.
 */
package com.meltalor.business;

/**
 * transaction visitor
 *
 */
public interface TransactionVisitor {
	
	public void visit(JournalTransaction trans);
	
	public void visit(InvoiceTransaction trans);
	
	public void visit(TransferEntry trans);
	
	public void visit(Invoice trans);
	
	public void visit(CreditNote trans);
	
	public void visit(EndOfYearAdjustment trans);
	
	public void visit(Transaction trans);
}

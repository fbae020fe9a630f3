package com.meltalor.business;

public class AllocationCredit extends Document2 {

	public AllocationCredit(int id, InvoiceDetails init) {
		super(id, init);
	}

	public void accept(TransactionVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * An allocation credit never has anything due; this is always zero.
	 */
	public com.meltalor.business.accounts.Amount getAmountDue() {
		return com.meltalor.business.accounts.Amount.ZERO;
	}

}

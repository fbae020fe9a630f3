/*
 * A transaction that is built from a draft through its Invoice2 base, reports nothing due, and
 * passes itself to the visitor so that the visit overload for its own type runs.
 */
package com.meltalor.business;

public class TransferEntry extends Invoice2 {

	public TransferEntry(int id, TransactionDraft init) {
		super(id, init);
	}

	public void applyAdjustment(TransactionVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * An allocation credit never has anything due; this is always zero.
	 */
	public com.meltalor.business.accounts.Amount getAmountDue() {
		return com.meltalor.business.accounts.Amount.ZERO;
	}

}

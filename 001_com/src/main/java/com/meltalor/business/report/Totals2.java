/*
 * Immutable triple of VAT, total and amount-due sums. Adding an invoice returns a new object and
 * leaves the old one unchanged.
 */
package com.meltalor.business.report;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;

class Totals2 {

	public final Amount vatAmount;
	public final Amount totalAmount;
	public final Amount balanceAmount;


	/** Create the default, zero object. */
	Totals2() {
		vatAmount = Amount.ZERO;
		totalAmount = Amount.ZERO;
		balanceAmount = Amount.ZERO;
	}

	private Totals2(Amount vatAmount, Amount totalAmount, Amount balanceAmount) {
		this.vatAmount = vatAmount;
		this.totalAmount = totalAmount;
		this.balanceAmount = balanceAmount;
	}

	/**
	 * Reads one invoice's tax total, total and amount due as a single-invoice sum.
	 */
	public Totals2(InvoiceTransaction tx) {
		vatAmount = tx.getTaxTotal();
		totalAmount = tx.getTotal();
		balanceAmount = tx.getAmountDue();
	}


	/**
	 * For example, the zero object plus an invoice with tax 20, total 120 and 120 due gives 20,
	 * 120 and 120.
	 */
	public Totals2 withInvoice(InvoiceTransaction tx) {
		return plus(new Totals2(tx));
	}


	/** Return a new object holding the sum of both totals. */
	public Totals2 plus(Totals2 addedAmounts) {
		return new Totals2(
			vatAmount.add(addedAmounts.vatAmount),
			totalAmount.add(addedAmounts.totalAmount),
			balanceAmount.add(addedAmounts.balanceAmount)
		);
	}


}

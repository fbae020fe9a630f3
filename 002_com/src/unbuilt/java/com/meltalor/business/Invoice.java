/*
 * Tracks payments against an invoice and derives the amount due and a paid, unpaid or overpaid
 * status from the document total; CIS figures come from an InvoiceTotals that is built on first
 * use and kept until invalidateTotals clears it.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

/**
 * An invoice document that tracks the payments made against it
 */
public class Invoice extends Document2 {

	private Amount amountPaid = Amount.ZERO;
	private InvoiceTotals totals = null;

	public Invoice(int id, InvoiceDetails data) {
		super(id,data);
	}

	public void accept(TransactionVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Add a payment to the amount paid
	 */
	public void addPayment(Amount payment) {
		this.amountPaid = amountPaid.add(payment);
	}

	public Amount getAmountDue() {
		return getTotal().subtract(amountPaid);
	}

	public Amount getAmountPaid() {
		return amountPaid;
	}

	public InvoiceStatus getStatus() {
		// The status depends on the sign of the amount due against the total. A total of 100 with
		// 30 paid leaves 70 due, UNPAID; 120 paid leaves -20, OVERPAID; a zero total with a
		// nonzero amount due is OVERPAID.
		Amount total = getTotal(), due = getAmountDue();
		if (due.isZero()) {
			return InvoiceStatus.PAID;
		} else if (total.isPositive() && due.isPositive()
				|| total.isNegative() && due.isNegative()) {
			return InvoiceStatus.UNPAID;
		} else {
			return InvoiceStatus.OVERPAID;
		}
	}

	public Amount getAdjustedTotal() {
		return getTotals().getNetAmount();
	}

	public Amount getBaseTotal() {
		return getTotals().getCisLabourTotal();
	}
	
	public Amount getAllowableTotal() {
		return getTotals().getAmountDue();
	}
	
	public InvoiceTotals getTotals() {
		// Built on the first call and reused until invalidateTotals sets the field back to null.
		if (totals == null) {
			totals = new InvoiceTotals(this);
		}
		return totals;
	}

	protected void invalidateTotals() {
		this.totals = null;
	}

	public boolean isRelatedTo(Amount value) {
		return super.isRelatedTo(value) 
		|| value.isEqualTo(getAmountDue())
		|| value.isEqualTo(amountPaid)
		;
	}
}

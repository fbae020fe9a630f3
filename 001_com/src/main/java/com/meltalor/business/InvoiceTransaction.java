package com.meltalor.business;

import com.meltalor.business.accounts.Amount;

public class InvoiceTransaction extends Invoice2 {

	private Amount paidAmount = Amount.ZERO;
	private AmountCalculator summary = null;

	public InvoiceTransaction(final int id, final TransactionDraft draft) {
		super(id, draft);
	}

	@Override
	public void applyAdjustment(final TransactionVisitor visitor) {
		visitor.visit(this);
	}

	public void addPayment(final Amount amount) {
		this.paidAmount = paidAmount.add(amount);
	}

	@Override
	public Amount getAmountDue() {
		// For example, total 100 with 30 paid leaves 70 due.
		return getTotal().subtract(paidAmount);
	}

	public Amount getPaidAmount() {
		return paidAmount;
	}

	/**
	 * Status comes from signs. Zero due is PAID, and due with the same sign as the total is
	 * UNPAID. Anything else is OVERPAID, for example total 100 with 120 paid gives -20 due. A zero
	 * total with a nonzero amount due is also OVERPAID.
	 */
	public PaymentStatus getOverrideRateValue() {
		final Amount total = getTotal();
		final Amount amountDue = getAmountDue();
		if(amountDue.isZero()) {
			return PaymentStatus.PAID;
		} else if((total.isPositive() && amountDue.isPositive()) || ( total.isNegative() && amountDue.isNegative())) {
			return PaymentStatus.UNPAID;
		} else {
			return PaymentStatus.OVERPAID;
		}
	}

	public Amount getRefundAmount() {
		return getSummary().getDefaultAmount();
	}

	public Amount getBalanceAmount() {
		return getSummary().getTotal();
	}

	/**
	 * Built lazily and cached. afterInit clears it so it is rebuilt after re-initialisation.
	 */
	public AmountCalculator getSummary() {
		if(summary == null) {
			summary = new AmountCalculator(this);
		}
		return summary;
	}

	@Override
	protected void afterInit() {
		summary = null;
	}

	public Amount getDiscountAmount() {
		return getSummary().getCalculatedTotal();
	}

	@Override
	public boolean containsAmount(final Amount amount) {
		// Also matches the amount due and the paid amount, besides the amounts the superclass
		// checks.
		return super.containsAmount(amount) || amount.isEqualTo(getAmountDue()) || amount.isEqualTo(paidAmount);
	}

	// Other names that callers use.
	/** The invoice total, which the cash basis share of a payment is worked out from. */
	public Amount getOutstanding() { return getTotal(); }
	/** What the aged balances start from: the total, before the allocations they take off up to their date. */
	public Amount getOutstandingAmount() { return getTotal(); }
	/** The invoice total, shown beside its other payments when money is allocated to it. */
	public Amount getOpenAmount() { return getTotal(); }
	public Amount getAmountPaid() { return getPaidAmount(); }
	public PaymentStatus getPaymentStatus() { return getOverrideRateValue(); }

	/**
	 * The total of the CIS deduction lines.
	 */
	public Amount getCisDeduction() {
		Amount total = Amount.ZERO;
		for (final Object line : getLines()) {
			if (((InvoiceLine) line).isCisLine()) {
				total = total.add(((InvoiceLine) line).getPricePerUnit());
			}
		}
		return total;
	}

	/** The CIS deduction, which the CIS report tests for zero. */
	public Amount getCisCategory() { return getCisDeduction(); }

	/** The amount a statement shows for the invoice: its total. */
	public Amount getAmount() { return getTotal(); }
}

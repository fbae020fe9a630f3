/*
 * BalanceSource whose value is fixed at construction: evaluate casts its argument to Payment and
 * returns the stored balance negated, ignoring the payment.
 */
package com.meltalor.business.report;

import com.meltalor.business.Payment;
import com.meltalor.business.ledger.Amount;

class BoxBalanceSource implements BalanceSource
{

	final Amount balance;
	final VatPeriodReport report;

	BoxBalanceSource(VatPeriodReport report, Amount balance)
	{
		this.report = report;
		this.balance = balance;
	}

	public Amount currentBalance(Payment p)
	{
		return balance.negate();
	}

	@Override
	public Amount evaluate(Object payment)
	{
		return currentBalance((Payment) payment);
	}

}

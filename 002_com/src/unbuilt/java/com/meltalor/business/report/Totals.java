/*
 * Immutable triple of sales, payments and amount due. addInvoice and plus return new instances and
 * leave this one unchanged, so callers must keep the returned value. The no-argument constructor
 * gives all-zero totals.
 */
package com.meltalor.business.report;

import com.meltalor.business.Invoice;
import com.meltalor.business.money.Amount;

class Totals
{
	Totals()
	{
		sales = Amount.ZERO;
		payments = Amount.ZERO;
		balance = Amount.ZERO;
	}

	private Totals( Amount sales, Amount payments, Amount balance )
	{
		this.sales = sales;
		this.payments = payments;
		this.balance = balance;
	}

	public Totals( Invoice invoice )
	{
		this.sales = invoice.getSales();
		this.payments = invoice.getPayments();
		this.balance = invoice.getAmountDue();
	}

	public Totals addInvoice( Invoice invoice )
	{
		return plus( new Totals( invoice ) );
	}

	public Totals plus( Totals subtotal )
	{
		return new Totals( sales.add( subtotal.sales ),
				payments.add( subtotal.payments ),
				balance.add( subtotal.balance ) );
	}

	public final Amount sales;
	public final Amount payments;
	public final Amount balance;
}

/*
 * Holds an amount and a sign-reversal flag, and formats them through AmountFormat each time
 * toString is called.
 */
package com.meltalor.business.report;

import com.meltalor.business.money.Amount;
import com.meltalor.ui.AmountFormat;

final class MoneyCell
	extends Cell
{
	MoneyCell( Amount amount, boolean reversed )
	{
		this.amount = amount;
		this.reversed = reversed;
	}

	@Override
	public String toString()
	{
		return AmountFormat.format( amount, reversed );
	}

	final Amount amount;
	final boolean reversed;
}

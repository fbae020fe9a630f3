/*
 * A format key for Amount values, rendered through Formatter.formatItemKey. format casts its value
 * to Amount, so any other non-null type throws ClassCastException.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.Formatter;

/**
 * Format key that formats a line's amount.
 */
final class AccountProperty extends FormatKey
{
	public String formatAccount(Formatter formatter, Amount line)
	{
		return formatter.formatItemKey(line);
	}
	
	AccountProperty(String title, boolean w)
	{
		super(title, w);
	}
	
	@Override
	public String format(Formatter invoiceFormatter, Object value)
	{
		return formatAccount(invoiceFormatter, (Amount) value);
	}
}

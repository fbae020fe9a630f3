/*
 * Keeps a running total of allocation amounts for one source object and, after each allocation,
 * records for every registered BalanceSource how much its computed share moved. Callers construct
 * it with the sources, call applyChange once per allocation, and then read each source's latest
 * change with getAmount.
 */
package com.meltalor.business.report;

import com.meltalor.business.Allocation;
import com.meltalor.business.AmountUtils;
import com.meltalor.business.ledger.Amount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class BalanceTracker
{

	protected Amount balance = Amount.ZERO;
	protected final Amount baseBalance;
	protected final Object source;
	private final Map entries;

	public BalanceTracker(Object source, Amount baseBalance, BalanceSource... entries)
	{
		Validate.notNull(source);
		this.source = source;
		this.baseBalance = baseBalance;
		this.entries = new HashMap();
		for (BalanceSource entry : entries)
		{
			// Values start as null, so getAmount returns null until applyChange has run once.
			this.entries.put(entry, null);
		}
	}

	public void applyChange(Allocation a)
	{
		Amount previousBalance = balance;
		balance = balance.add(a.amount);
		// Store, per source, how much its share changed with this allocation.
		for (Iterator i = entries.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			BalanceSource dataSource = (BalanceSource) entry.getKey();
			Amount currentBalance = dataSource.evaluate(source);
			Amount before = TaxTotals.computeCisBalance(currentBalance, previousBalance, baseBalance);
			Amount after = TaxTotals.computeCisBalance(currentBalance, balance, baseBalance);
			Amount change = AmountUtils.change(after, before);
			entry.setValue(change);
		}
	}

	public Amount getAmount(BalanceSource dataSource)
	{
		// An unregistered source fails validation with IllegalArgumentException; the stored value
		// is the change from the last allocation only, not a sum.
		Validate.isTrue(entries.containsKey(dataSource));
		return (Amount) entries.get(dataSource);
	}

}

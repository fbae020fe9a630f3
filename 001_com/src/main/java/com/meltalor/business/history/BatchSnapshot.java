/*
 * Captures an end-of-year adjustment as plain values and rebuilds it. Each split becomes an
 * account handle in entries with its amount at the same index in keys, and the equity account
 * becomes total, or null when there is none. toBatch resolves every handle against an AccountBook
 * and builds a new adjustment with the same id, date and description.
 */
package com.meltalor.business.history;

import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.Amount;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class BatchSnapshot {
	
    public final SimpleDate owner;
    public final int batchId;
	public final List entries, keys;
	public final AccountHandle total;
	public final String label;
    
	public BatchSnapshot(EndOfYearAdjustment batch) {
		this.batchId = batch.getId();
		this.owner = batch.getDate();
		this.label = batch.getDescription();
		Account2 equityAccount = batch.getEquityAccount();
		this.total = equityAccount == null ? null : new AccountHandle(equityAccount);
		this.entries = new ArrayList();
		this.keys = new ArrayList();
		List splits = batch.getSplits();
		for(Iterator i = splits.iterator(); i.hasNext(); ) {
			Posting split = (Posting) i.next();
			entries.add(new AccountHandle(split.getAccount()));
			keys.add(split.getAmount());
		}
	}

	public BatchSnapshot(SimpleDate owner, int batchId, List entries, List keys, AccountHandle total, String label) {
		// toBatch walks both lists by one index, so their sizes must match.
		Validate.isTrue(entries.size() == keys.size());
		this.owner = owner;
		this.batchId = batchId;
		this.entries = entries;
		this.keys = keys;
		this.total = total;
		this.label = label;
    }

	public EndOfYearAdjustment toBatch(AccountBook book) {
		List splits = new ArrayList();
		for(int i = 0; i < entries.size(); i++) {
			AccountHandle handle = (AccountHandle) entries.get(i);
			Account2 account = (Account2) handle.resolve(book);
			splits.add(new Posting(account, (Amount) keys.get(i)));
		}
		return new EndOfYearAdjustment(batchId, owner, splits, label, resolveTotal(book));
	}

	/**
	 * No stored equity account gives a null account instead of a lookup.
	 */
	private Account2 resolveTotal(AccountBook book) {
		if (total == null)
			return null;
		return (Account2) total.resolve(book);
	}
}

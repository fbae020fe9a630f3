/*
 * Balance tracker that takes dates, positions, sort order and document selection from an
 * EntryRegistryStore, for each account, and always includes scheduled adjustments.
 */
package com.meltalor.business.balance;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.Document;
import com.meltalor.business.EntryRegistryStore;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DatedBalanceTracker extends BalanceTracker {

	private final EntryRegistryStore balanceFactory;

	public DatedBalanceTracker(List transactions, EntryRegistryStore balanceFactory,
			Account2 account) {
		super(transactions, account, true);
		Validate.notNull(balanceFactory);
		this.balanceFactory = balanceFactory;
	}

	@Override
	public SimpleDate getDate(Account2 account, Document document) {
		return balanceFactory.dateOf(account, document);
	}

	@Override
	protected int getPosition(Account2 account, Document document) {
		// The key id must rise in the same order the store's comparator sorts documents, or
		// addEntry rejects the entry.
		return balanceFactory.indexFor(account).keyOf(document).id;
	}

	@Override
	public Comparator getComparator() {
		// Uses the tracked account field, not a posting's account, so one order sorts all
		// documents.
		return balanceFactory.comparator(account);
	}

	@Override
	protected boolean appliesTo(Account2 account, Document document) {
		return super.appliesTo(account, document)
				&& balanceFactory.indexFor(account).isSelected(document);
	}
}

package com.meltalor.business.balance;

import com.meltalor.business.AllocationIndexRegistry;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Account2;

import app.date.SimpleDate;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * A balance calculator that computes balances against the basis of a given order index.
 */
public class FilteredBalanceCalculator extends BalanceCalculator {
	private final AllocationIndexRegistry ordering;

	/**
	 * Creates a {@link FilteredBalanceCalculator} to calculate balances
	 * according to the given allocation and transaction database state.
	 * @param txns The list of transactions used to drive this FilteredBalanceCalculator.
	 * @param ordering The allocation index ordering to use to calculate balances.
	 * @param accountType The type of account to include, or all account types if null.
	 */
	public FilteredBalanceCalculator(List txns, AllocationIndexRegistry ordering, Account2 accountType) {
		// Year-end adjustments are always included here.
		super(txns, accountType, true);
		Validate.notNull(ordering);
		this.ordering = ordering;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleDate getDate(final Account2 a, final Transaction2 txn) {
		// The entry date comes from the allocation registry for this account, not from the
		// transaction's own date.
		return ordering.dateOf(a, txn);
	}

	@Override
	protected int getSequence(final Account2 a, final Transaction2 txn) {
		// The sequence is the transaction's position in this account's allocation index.
		return ordering.indexFor(a).entryFor(txn).index;
	}

	/** {@inheritDoc} */
	@Override
	public Comparator getComparator() {
		// This ordering must agree with getDate and getSequence above, or timelines throw while
		// being built.
		return ordering.comparator(accountType);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isIncluded(Account2 a, Transaction2 txn) {
		// A posting is included only if the base rules allow it and the account's index contains
		// the transaction.
		return super.isIncluded(a, txn) && ordering.indexFor(a).includes(txn);
	}
}

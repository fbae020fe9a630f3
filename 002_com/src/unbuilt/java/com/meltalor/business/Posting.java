/*
 * Pairs an Account2 with a non-zero Amount as one debit or credit entry. Static helpers check that
 * a list of postings sums to zero. The constructor rejects a null account, a null amount or a zero
 * amount, so every Posting carries a real value.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

import java.util.Iterator;
import java.util.List;

/**
 * Represents a debit or credit entry.
 */
public final class Posting {

	private final Account2 account;
	private final Amount amount;

	/**
	 * @param amount
	 *            Must not be zero.
	 */
	public Posting(Account2 account, Amount amount) {
		if (amount == null) {
			throw new IllegalArgumentException();
		}
		if (account == null) {
			throw new IllegalArgumentException("Account cannot be null");
		}
		if (amount.isZero()) {
			throw new IllegalArgumentException("Amount cannot be zero");
		}

		this.account = account;
		this.amount = amount;
	}

	public Amount getAmount() {
		return amount;
	}

	public Account2 getAccount() {
		return account;
	}

	/**
	 * Ensure Postings are balanced.
	 */
	public static void checkBalanced(List postings) {
		if (!isBalanced(postings)) {
			throw new IllegalArgumentException(
					"Unbalanced: " + sumAmounts(postings));
		}
	}

	public static boolean isBalanced(List entries) {
		final Amount total = sumAmounts(entries);
		return total.compareTo(Amount.ZERO) == 0;
	}

	public static Amount sumAmounts(List entries) {
		// An empty list sums to Amount.ZERO and therefore counts as balanced.
		Amount total = Amount.ZERO;
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			// Every element must be a Posting, or the cast throws ClassCastException.
			Posting posting = (Posting) iter.next();
			total = total.add(posting.getAmount());
		}
		return total;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Posting) {
			Posting other = (Posting) obj;
			// The account is compared by identity and the amount by equals; hashCode uses the same
			// two fields, so equal postings hash alike.
			return (account == other.account && amount.equals(other.amount));
		}
		return false;
	}

	@Override
	public int hashCode() {
		return amount.hashCode() + 17 * account.hashCode();
	}

	@Override
	public String toString() {
		return "[Acct: " + getAccount() + ", amount: " + getAmount() + "]";
	}
}

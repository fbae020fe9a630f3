/*
 * Static factories that build immutable Entry values and reject a null account or amount. The
 * opening flag is the only difference between the two kinds of entry.
 */
package com.meltalor.business.accounts;

import org.apache.commons.lang.Validate;

/**
 * Makes the entries that AccountBook.post applies. A regular entry moves an account's balance;
 * an opening entry, for a transaction dated before the current period, moves its opening
 * balance as well.
 */
public final class PostingFactory {

	private PostingFactory() {
	}

	public static Entry regular(Account2 account, Amount amount) {
		return new Entry(account, amount, false);
	}

	public static Entry opening(Account2 account, Amount amount) {
		return new Entry(account, amount, true);
	}

	public static Entry create(Account2 account, Amount amount) {
		return regular(account, amount);
	}

	/**
	 * Same as opening: the entry gets the opening flag set.
	 */
	public static Entry createReversed(Account2 account, Amount amount) {
		return opening(account, amount);
	}

	public static final class Entry {
		/**
		 * Package-private, so only code in this package reads an entry's fields.
		 */
		final Account2 account;
		final Amount amount;
		final boolean opening;

		Entry(Account2 account, Amount amount, boolean opening) {
			Validate.notNull(account);
			Validate.notNull(amount);
			this.account = account;
			this.amount = amount;
			this.opening = opening;
		}
	}
}

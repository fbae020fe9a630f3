package com.meltalor.report;

import com.meltalor.business.Band;

import org.apache.commons.lang.Validate;

/**
 * Pairs an account with its rectangle. Neither may be null.
 */
public class AccountBounds {
	public AccountBounds(Band account, Rect bounds) {
		Validate.notNull(account);
		Validate.notNull(bounds);
		this.account = account;
		this.bounds = bounds;
	}

	public final Rect bounds;
	public final Band account;
}

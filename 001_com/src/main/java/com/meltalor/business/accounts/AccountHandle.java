/*
 * Wraps an account id as an immutable value whose equality and hash come from the id alone, so
 * handles work as map keys. resolve turns a handle back into an Account through an AccountLookup.
 */
package com.meltalor.business.accounts;

import org.apache.commons.lang.Validate;

/**
 * Refers to an account by its id alone, so it can be stored and resolved against an AccountBook
 * later. Two handles are equal when their ids are.
 */
public final class AccountHandle {

	private final int id;

	public AccountHandle(int id) {
		this.id = id;
	}

	public AccountHandle(Account account) {
		Validate.notNull(account);
		this.id = account.getId();
	}

	public int getId() {
		return id;
	}

	/**
	 * Throws IllegalArgumentException when the book has no account with this id.
	 */
	public Account resolve(AccountLookup book) {
		// getAccount returns null for an unknown id, and Validate.notNull turns that into the
		// IllegalArgumentException.
		Account account = book.getAccount(id);
		Validate.notNull(account, "No account with id " + id);
		return account;
	}

	public boolean equals(Object obj) {
		return obj instanceof AccountHandle && ((AccountHandle) obj).id == id;
	}

	public int hashCode() {
		return id;
	}

	public String toString() {
		return "Account #" + id;
	}
}

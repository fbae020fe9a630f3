/*
 * Pairs an AccountHandle with a name fixed at construction, and neither can be null. Every handle
 * getter returns the same handle and every name getter returns the same name.
 */
package com.meltalor.business.accounts;

import org.apache.commons.lang.Validate;

/**
 * A handle to an account together with the account's name when the reference was made, so the
 * name can be shown after the account is renamed or deleted.
 */
public final class AccountReference {

	private final AccountHandle handle;
	private final String name;

	public AccountReference(Account account) {
		// The handle is built first, so a null account fails in AccountHandle's Validate check
		// before getName is ever called.
		this(new AccountHandle(account), account.getName());
	}

	public AccountReference(AccountHandle handle, String name) {
		Validate.notNull(handle);
		Validate.notNull(name);
		this.handle = handle;
		this.name = name;
	}

	/**
	 * Before version 97 references were stored as bare numbers; their names are not known.
	 */
	public AccountReference(AccountHandle handle) {
		this(handle, "");
	}

	public AccountHandle getHandle() {
		return handle;
	}

	public AccountHandle getAccount() {
		return handle;
	}

	public AccountHandle resolver() {
		return handle;
	}

	public AccountHandle getKey() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getReference() {
		return name;
	}

	/**
	 * Equal when both the handle and the name are.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof AccountReference)) {
			return false;
		}
		AccountReference other = (AccountReference) obj;
		// Two references to the same account that carry different names are unequal, and hashCode
		// mixes in the name to stay consistent with this.
		return handle.equals(other.handle) && name.equals(other.name);
	}

	public int hashCode() {
		return handle.hashCode() * 31 + name.hashCode();
	}

	public String toString() {
		return name;
	}
}

/*
 * Models one node of the account tree: a group whose opening balance and balance are summed from
 * the accounts below it, with Account2 as the leaf that stores its own. The type is fixed at
 * construction, and a child copies it from its parent, so a whole subtree shares one type. The
 * parent and children fields are package-private so that AccountBook can link the tree; neither
 * constructor adds the new account to its parent's children list. Many getters are further names
 * for the same id, description, type or children.
 */
package com.meltalor.business.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An account group in the chart of accounts, or, as an Account2, an account that takes postings.
 * A top-level account has a type and no parent; every other account takes the type of its parent.
 * The tree is kept by the AccountBook, which sets parents and children.
 */
public class Account {

	private final int id;
	private String name;
	private String description;
	private final AccountType type;
	/**
	 * Set by the constructor or by AccountBook when it moves the account; null only for a
	 * top-level account.
	 */
	Account parent;
	/**
	 * AccountBook keeps this list sorted by name, ignoring case, then by id, and re-sorts it on
	 * each insert.
	 */
	final List children = new ArrayList();

	/**
	 * A top-level account of the given type.
	 */
	public Account(int id, AccountType type, String name) {
		// Ids are non-negative; AccountBook also requires them to be below its next free id.
		Validate.isTrue(id >= 0);
		Validate.notNull(type);
		Validate.notNull(name);
		this.id = id;
		this.type = type;
		this.name = name;
		this.description = "";
	}

	/**
	 * An account under the given parent, whose type it takes.
	 */
	public Account(int id, Account parent, String name, String description) {
		Validate.isTrue(id >= 0);
		Validate.notNull(parent);
		Validate.notNull(name);
		Validate.notNull(description);
		this.id = id;
		// Because the type is copied here and is final, AccountBook only moves an account under a
		// group of the same type.
		this.type = parent.getType();
		this.parent = parent;
		this.name = name;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public int getNumber() {
		return id;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		Validate.notNull(name);
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public String getMemo() {
		return description;
	}

	public String getNotes() {
		return description;
	}

	void setDescription(String description) {
		Validate.notNull(description);
		this.description = description;
	}

	public AccountType getType() {
		return type;
	}

	public AccountType getAccountType() {
		return type;
	}

	public AccountType getCategory() {
		return type;
	}

	public AccountType getBalanceSide() {
		return type;
	}

	/**
	 * Null for a top-level account.
	 */
	public Account getParent() {
		return parent;
	}

	/**
	 * The accounts directly under this one, in the order they were added.
	 */
	public List getChildren() {
		// A read-only view, so it reflects later changes that AccountBook makes to the list.
		return Collections.unmodifiableList(children);
	}

	public List getLinkedAccounts() {
		return getChildren();
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * Only an Account2 takes postings; a group never does.
	 */
	public boolean isPostable() {
		return false;
	}

	/**
	 * These follow isPostable, so they are false for a group; Account2 overrides isActive
	 * separately.
	 */
	public boolean isActive() {
		return isPostable();
	}

	public boolean isActivityAccount() {
		return isPostable();
	}

	public boolean hasBalance() {
		return isPostable();
	}

	/**
	 * A group's opening balance and balance are those of the accounts under it.
	 */
	public Amount getOpeningBalance() {
		// Recurses through the subtree, where each Account2 ends the recursion with its stored
		// value and an empty group gives zero; children with 100 and -30 give 70.
		Amount total = Amount.ZERO;
		for (int i = 0; i < children.size(); i++) {
			total = total.add(((Account) children.get(i)).getOpeningBalance());
		}
		return total;
	}

	public Amount getBankDetails() {
		return getOpeningBalance();
	}

	public Amount getBalance() {
		// Summed the same way as the opening balance, so a group's balance includes the postings
		// of every account below it.
		Amount total = Amount.ZERO;
		for (int i = 0; i < children.size(); i++) {
			total = total.add(((Account) children.get(i)).getBalance());
		}
		return total;
	}

	public String toString() {
		return name;
	}
}

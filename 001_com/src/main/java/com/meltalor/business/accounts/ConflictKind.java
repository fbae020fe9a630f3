/*
 * Constants naming each kind of dependency that blocks removing an account.
 */
package com.meltalor.business.accounts;

/**
 * Why an account cannot be deleted.
 */
public enum ConflictKind {
	HAS_TRANSACTIONS,
	IS_BALANCING_ACCOUNT,
	IS_CURRENT_EARNINGS_ACCOUNT,
	IS_BEING_RECONCILED,
	IS_LINKED_ACCOUNT
}

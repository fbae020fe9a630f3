/*
 * Lets other code veto an account's removal by returning the Conflict that blocks it.
 */
package com.meltalor.business.accounts;

import com.meltalor.business.Conflict;

/**
 * Asked by the AccountBook before it removes an account; a non-null Conflict says why the
 * account must stay.
 */
public interface AccountLookupListener<T> {

	Conflict findRoleOf(T account);
}

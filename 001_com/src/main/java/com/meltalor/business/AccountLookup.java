/*
 * Tells the account book whether an account is bound to a role in an AccountMapping, reading the
 * mapping's current map on each call.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountLookupListener;
import com.meltalor.business.accounts.ConflictKind;

import java.util.Iterator;

class AccountLookup implements AccountLookupListener {
    final AccountMapping owner;

    AccountLookup(AccountMapping owner) {
        this.owner = owner;
    }


    public Conflict findRoleOf(Account account) {
        for (Iterator iter = owner.accounts.keySet().iterator(); iter.hasNext();) {
            AccountRole container = (AccountRole) iter.next();
            // Matches by identity, not equals; the first role found is reported, and null means no
            // role holds the account.
            if (account == owner.accounts.get(container)) return new Conflict(ConflictKind.IS_LINKED_ACCOUNT, container);
        }
        return null;
    }

    @Override
    public Conflict findRoleOf(Object account) {
        return findRoleOf((Account)account);
    }
}

/*
 * Holds the account chosen for each AccountRole and, through an AccountLookup registered at
 * construction, lets the account book ask whether an account is in use by a role. setAccounts
 * checks the given map and keeps its own copy. The getters hand out a read-only view of that copy,
 * and setVatFlatRateIncome writes into it directly.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Account2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class AccountMapping {
    Map accounts;
    private final AccountBook repository;

    /**
     * The repository must be assigned before setAccounts, which reads it, and the listener is
     * registered only once the map is in place.
     */
    public AccountMapping(AccountBook repository, Map accounts) {
        Validate.notNull(repository);
        this.repository = repository;
        setAccounts(accounts);
        registerListener();
    }

    public void setAccounts(Map accounts) {
        java.util.List known = repository.getAccounts();
        AccountRole[] roles = AccountRole.copyValues();
        int count = roles.length;
        // Every role except VAT_FLAT_RATE_INCOME must map to a non-null account, otherwise
        // Validate throws and the stored map is left as it was.
        for (int i = 0; i < count; ++i) {
            AccountRole role = roles[i];
            if (role != AccountRole.VAT_FLAT_RATE_INCOME) {
                Account2 account = (Account2) accounts.get(role);
                Validate.notNull(account);
                known.contains(account);
            }
        }
        // Copied so later changes to the caller's map do not reach the mapping.
        this.accounts = new HashMap(accounts);
    }

    private void registerListener() {
        repository.addListener(new AccountLookup(this));
    }

    public Map<AccountRole, Account2> getAccounts() {
        return Collections.unmodifiableMap(accounts);
    }

    public Map<AccountRole, Account2> asMap() {
        return getAccounts();
    }

    public Map<AccountRole, Account2> getAccountRoles() {
        return getAccounts();
    }

    public Map<AccountRole, Account2> getAccountsByRole() {
        return getAccounts();
    }

    public Map<AccountRole, Account2> getRoleAccounts() {
        return getAccounts();
    }

    public Map<AccountRole, Account2> getDefaultAccounts() {
        return getAccounts();
    }

    /**
     * The VAT control account.
     */
    public Account2 getControlAccount() {
        return getTaxLiability();
    }

    public Account2 getExpensesAccount() {
        return getTaxLiability();
    }

    public Account2 getDefaultBankAccount() {
        return getAccounts().get(AccountRole.DEFAULT_PAID_FROM_ACCOUNT);
    }

    public Account2 getTaxLiability() {
        return getAccounts().get(AccountRole.TAX_LIABILITY);
    }

    public void setVatFlatRateIncome(Account2 income) {
        // The only role that can be set on its own; it skips the checks in setAccounts and shows
        // up in views of the current map already handed out.
        accounts.put(AccountRole.VAT_FLAT_RATE_INCOME, income);
    }

    // Other names that callers use.
    public Map<AccountRole, Account2> get() { return getAccounts(); }
    public Map<AccountRole, Account2> getAll() { return getAccounts(); }
    public Map<AccountRole, Account2> roles() { return getAccounts(); }
    public Map<AccountRole, Account2> getRoles() { return getAccounts(); }
    public Map<AccountRole, Account2> getDefaults() { return getAccounts(); }
    public Map copyValues() { return new HashMap(accounts); }
    public Account2 getDefaultAccount() { return getTaxLiability(); }
}

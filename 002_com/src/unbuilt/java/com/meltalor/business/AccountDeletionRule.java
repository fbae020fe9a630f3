/*
 * Blocks deleting an Account2 that any ledger transaction still uses, returning a HAS_TRANSACTIONS
 * reason together with those transactions. A null result means this rule raises no objection.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.DeletionReason;
import com.meltalor.business.accounts.DeletionRule;

import java.util.List;

class AccountDeletionRule implements DeletionRule<Account> {
    final TransactionLedger ledger;

    AccountDeletionRule(TransactionLedger tl) {
        ledger = tl;
    }

    @Override
    public Pair checkAccountDeletable(Account subject) {
        // Accounts of any other kind are never blocked by this rule.
        if (subject instanceof Account2) {
            List transactions = ledger.findByAccount((Account2) subject);
            if (transactions.isEmpty()) {
                return null;
            }
            return new Pair(DeletionReason.HAS_TRANSACTIONS, transactions);
        } else {
            return null;
        }
    }
}

/*
 * Lets the account book check whether an account can be deleted. For an Account2 it asks the
 * ledger for the transactions that have entries for it and returns a HAS_TRANSACTIONS conflict
 * carrying them. With no such transactions, or any other kind of account, it returns null.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountLookupListener;
import com.meltalor.business.accounts.ConflictKind;

import java.util.List;

class AccountDeletionCheck implements AccountLookupListener<Account> {
	
	final Ledger ledger;

	AccountDeletionCheck(Ledger ledger) {
		this.ledger = ledger;
	}

	public Conflict findRoleOf(Account acc){
		
		if(acc instanceof Account2){
			List matching = this.ledger.transactionsFor((Account2) acc);
			
			if(matching.isEmpty()){
				return null;
			}
			
			else{
				return new Conflict(ConflictKind.HAS_TRANSACTIONS, matching);	
			}
		}

		return null;
	}
}

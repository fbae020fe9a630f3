/*
 * Checks that an AccountMapping with only one role filled is refused with
 * IllegalArgumentException. It also checks that the refusal leaves the book reporting the bank
 * account as not in use.
 */
package com.meltalor.business;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AccountMappingTest {

	@Test
	void aMappingRefusedForAMissingRoleLeavesTheBookAnsweringWhetherAnAccountIsInUse() {
		AccountBook book = AccountBook.create();
		// A new ledger account under the asset root, with a zero opening amount.
		Account2 bank = book.addLedgerAccount(book.newAccount(), "Cheque Account", book.rootAccount(AccountType.AssetType), Amount.ZERO);
		Map<AccountRole, Account2> roles = new HashMap<AccountRole, Account2>();
		roles.put(AccountRole.DEFAULT_PAID_FROM_ACCOUNT, bank);

		// Every other role is empty: the mapping is refused.
		assertThrows(IllegalArgumentException.class, () -> new AccountMapping(book, roles));

		assertFalse(book.isInUse(bank));
	}
}

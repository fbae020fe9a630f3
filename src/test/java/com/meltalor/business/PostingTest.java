/*
 * Checks Posting's rules on two ledger accounts in a fresh AccountBook. A debit and the same
 * amount negated balance, two equal debits do not, and a posting of zero is refused.
 */
package com.meltalor.business;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PostingTest {

	@Test
	void linesMustBalanceAndMoveSomething() {
		AccountBook book = AccountBook.create();
		Account2 bank = book.addLedgerAccount(book.newAccount(), "Cheque Account", book.rootAccount(AccountType.AssetType), Amount.ZERO);
		Account2 fees = book.addLedgerAccount(book.newAccount(), "Bank Fees", book.rootAccount(AccountType.ExpenseType), Amount.ZERO);
		// false marks the debit side, and negate gives the matching 10.00 credit.
		Amount ten = new Amount(new BigDecimal("10.00"), false);

		assertTrue(Posting.isBalanced(Arrays.asList(new Object[] {new Posting(fees, ten), new Posting(bank, ten.negate())})));
		// isBalanced answers true or false, while assertBalanced throws IllegalArgumentException
		// when 20.00 of debits has no credit against it.
		assertThrows(IllegalArgumentException.class, () -> Posting.assertBalanced(Arrays.asList(new Object[] {new Posting(fees, ten), new Posting(bank, ten)})));
		assertThrows(IllegalArgumentException.class, () -> new Posting(bank, Amount.ZERO));
	}
}

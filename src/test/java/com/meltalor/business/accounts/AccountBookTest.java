/*
 * Posts to a fresh AccountBook holding three ledger accounts. The tests check how balances move by
 * side, that an unbalanced posting changes nothing, how opening balances are offset in the
 * balancing account, and that current earnings reflect income and expense openings. JUnit makes a
 * new instance for each test, so every test starts from new fields.
 */
package com.meltalor.business.accounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.util.ChangeListener;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AccountBookTest {

	private final AccountBook book = AccountBook.create();
	private final Account2 bank = book.addLedgerAccount(book.newAccount(), "Cheque Account", book.rootAccount(AccountType.AssetType), Amount.ZERO);
	private final Account2 receivable = book.addLedgerAccount(book.newAccount(), "Accounts Receivable", book.rootAccount(AccountType.AssetType), Amount.ZERO);
	private final Account2 sales = book.addLedgerAccount(book.newAccount(), "Sales Income", book.rootAccount(AccountType.IncomeType), Amount.ZERO);

	private static Amount debit(String value) {
		return new Amount(new BigDecimal(value), false);
	}

	/**
	 * Debits one account and credits the other with the negated amount, so every post made through
	 * this helper balances.
	 */
	private void post(Account2 debited, Account2 credited, Amount amount) {
		book.post(Arrays.asList(new Object[] {PostingFactory.regular(debited, amount), PostingFactory.regular(credited, amount.negate())}), new ChangeListener());
	}

	@Test
	void invoiceAndPaymentMoveBalancesByTheirSides() {
		// Receivable rises by 100.00 and then falls by 60.00, leaving 40.00, while the bank holds
		// 60.00.
		post(receivable, sales, debit("100.00"));
		post(bank, receivable, debit("60.00"));

		assertEquals(0, bank.getBalance().getValue(false).compareTo(new BigDecimal("60.00")));
		assertEquals(0, receivable.getBalance().getValue(false).compareTo(new BigDecimal("40.00")));
		// Income is a credit balance, and the profit shows as a credit on the current earnings.
		assertTrue(AccountType.IncomeType.isCredit());
		assertEquals(0, sales.getBalance().getValue(true).compareTo(new BigDecimal("100.00")));
		// With 100.00 of sales and no expenses, current earnings shows a 100.00 credit.
		assertEquals(0, book.getCurrentEarningsAccount().getBalance().getValue(true).compareTo(new BigDecimal("100.00")));
	}

	@Test
	void unbalancedPostingIsRefusedAndChangesNothing() {
		// 10.00 against -9.99 leaves 0.01 unbalanced, and afterwards both balances are still zero.
		assertThrows(IllegalArgumentException.class, () -> book.post(
				Arrays.asList(new Object[] {PostingFactory.regular(bank, debit("10.00")), PostingFactory.regular(sales, debit("-9.99"))}),
				new ChangeListener()));
		assertTrue(bank.getBalance().isZero());
		assertTrue(sales.getBalance().isZero());
	}

	@Test
	void openingBalancesAreBalancedAndKeptAccountsStay() {
		// A -500.00 debit on a liability is a 500.00 credit, so the balancing account takes a
		// 500.00 debit opening balance to offset it.
		Account2 loan = book.createAccount(book.newAccount(), "Bank Loans", book.rootAccount(AccountType.LiabilityType), debit("-500.00"));

		assertEquals(0, book.getBalancingAccount().getOpeningBalance().getValue(false).compareTo(new BigDecimal("500.00")));
		assertTrue(book.isInUse(book.getBalancingAccount()));
		// The current earnings account cannot be removed.
		assertThrows(IllegalArgumentException.class, () -> book.removeAccount(book.getCurrentEarningsAccount(), new ChangeListener(), false));

		// Removing the loan with the last flag set to true also clears its offset in the balancing
		// account, and the loan can no longer be found by id.
		book.removeAccount(loan, new ChangeListener(), true);
		assertTrue(book.getBalancingAccount().getOpeningBalance().isZero());
		assertSame(null, book.getAccount(loan.getId()));
	}

	@Test
	void anExpenseOpeningBalanceCountsInTheCurrentEarnings() {
		// The bank opens with a 1870.00 debit, and Stationery, an expense, with a 45.50 debit.
		book.editAccount(bank, "Cheque Account", null, debit("1870.00"), "", new ChangeListener());
		book.createAccount(book.newAccount(), "Stationery", book.rootAccount(AccountType.ExpenseType), debit("45.50"));

		// Equity (balancing account and current earnings) matches the assets.
		Amount equity = book.getBalancingAccount().getBalance().add(book.getCurrentEarningsAccount().getBalance());
		// The balancing account offsets both openings as a 1915.50 credit, and current earnings
		// holds the expense as -45.50. Together they make 1870.00 credit, equal to the bank.
		assertEquals(0, equity.getValue(true).compareTo(new BigDecimal("1870.00")));
	}
}

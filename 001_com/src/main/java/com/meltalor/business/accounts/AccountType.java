/*
 * Defines a closed set of account kinds as constants, since both constructors are private. Five
 * single kinds each carry a credit flag and a profit-and-loss flag. Two lookup kinds,
 * PAYMENT_ACCOUNTS and ALL, span several single kinds and have both flags false. Equality is
 * identity, so includes and ORDER.indexOf match only these instances. Many getters are aliases
 * that return the same name or the same credit flag.
 */
package com.meltalor.business.accounts;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kind of an account: asset, liability, equity, income or expense. Each kind has its normal
 * side; asset and expense balances are debits, the others credits. Income and expense accounts
 * make up the profit and loss, which is closed into equity at the year end.
 *
 * PAYMENT_ACCOUNTS and ALL are kinds for account lookups that span several kinds.
 */
public final class AccountType implements Comparable<AccountType> {

	public static final AccountType AssetType = new AccountType("Assets", false, false);
	public static final AccountType LiabilityType = new AccountType("Liabilities", true, false);
	public static final AccountType EquityType = new AccountType("Equity", true, false);
	public static final AccountType IncomeType = new AccountType("Income", true, true);
	public static final AccountType ExpenseType = new AccountType("Expenses", false, true);

	/**
	 * These aliases are the same instances, so LIABILITY == LiabilityType.
	 */
	public static final AccountType LIABILITY = LiabilityType;
	public static final AccountType INCOME = IncomeType;
	public static final AccountType EXPENSE = ExpenseType;

	/**
	 * The kinds in stored and displayed order.
	 */
	public static final List ORDER = Collections.unmodifiableList(Arrays.asList(new AccountType[] {
		AssetType, LiabilityType, EquityType, IncomeType, ExpenseType
	}));
	public static final List ORDERED = ORDER;
	public static final List all = ORDER;

	/**
	 * Every kind has one top-level account, which is the parent of the others of its kind.
	 */
	public static final List PARENT_TYPES = ORDER;

	/**
	 * Spans the asset and liability kinds, so PAYMENT_ACCOUNTS.includes(LiabilityType) is true and
	 * PAYMENT_ACCOUNTS.includes(IncomeType) is false.
	 */
	public static final AccountType PAYMENT_ACCOUNTS = new AccountType("Payment Accounts", new AccountType[] {AssetType, LiabilityType});
	/**
	 * Must stay below ORDER: static fields initialise in text order, and calling toArray on a
	 * still-null ORDER would throw during class initialisation.
	 */
	public static final AccountType ALL = new AccountType("All Accounts", (AccountType[]) ORDER.toArray(new AccountType[0]));

	public static final AccountType DEFAULT = ExpenseType;

	private final String name;
	private final boolean credit;
	private final boolean profitAndLoss;
	private final List kinds;

	private AccountType(String name, boolean credit, boolean profitAndLoss) {
		this.name = name;
		this.credit = credit;
		this.profitAndLoss = profitAndLoss;
		// A single kind's list holds only itself, so AssetType.includes(AssetType) is true and
		// AssetType.includes(ALL) is false.
		this.kinds = Collections.singletonList(this);
	}

	private AccountType(String name, AccountType[] kinds) {
		this.name = name;
		// Lookup kinds get both flags false, so isCredit and isIncomeStatement report false for
		// them, whatever kinds they span.
		this.credit = false;
		this.profitAndLoss = false;
		this.kinds = Collections.unmodifiableList(Arrays.asList(kinds));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getLabel() {
		return name;
	}

	public String getDescription() {
		return name;
	}

	/**
	 * True for kinds whose balances are normally credits: liability, equity and income.
	 */
	public boolean isCredit() {
		return credit;
	}

	public boolean getSign() {
		return credit;
	}

	public boolean isInverted() {
		return credit;
	}

	public boolean getOpeningBalanceFlag() {
		return credit;
	}

	public boolean getGroup() {
		return credit;
	}

	public boolean getType() {
		return credit;
	}

	public boolean isEmpty() {
		return credit;
	}

	/**
	 * The own CSV export and import call the credit flag by this name: it is the sign flag of
	 * their opening balances, as isCredit is in the account dialog.
	 */
	public boolean isDebit() {
		return credit;
	}

	public boolean isDebitNormal() {
		// True for asset and expense, which are built with credit false, and also for the two
		// lookup kinds.
		return !credit;
	}

	/**
	 * True for income and expense, whose postings make up the profit and loss and are summed into
	 * the current earnings.
	 */
	public boolean isIncomeStatement() {
		return profitAndLoss;
	}

	/**
	 * The kinds this one stands for: itself, or for PAYMENT_ACCOUNTS and ALL the kinds they span.
	 */
	public List getKinds() {
		return kinds;
	}

	public boolean includes(AccountType type) {
		// List.contains falls back on identity because equals is not overridden, so
		// ALL.includes(PAYMENT_ACCOUNTS) is false: PAYMENT_ACCOUNTS is not in ALL's list.
		return kinds.contains(type);
	}

	/**
	 * Decimal places that amounts of this kind are reported in.
	 */
	public int getScale() {
		return 2;
	}

	/**
	 * Account numbers before file version 97 are the account ids.
	 */
	public int mapOldNumber(int number) {
		return number;
	}

	public String toString() {
		return name;
	}

	/** Kinds sort in ORDER; the lookup kinds come before them. */
	public int compareTo(AccountType other) {
		// indexOf gives -1 for both lookup kinds, so they compare equal to each other, and Assets,
		// at index 0, sorts first among the single kinds.
		return Integer.compare(ORDER.indexOf(this), ORDER.indexOf(other));
	}
}

/*
 * Leaf account that holds its own opening balance and running balance, which AccountBook changes
 * through the package-private setOpeningBalance, postOpening and post. Every change to the opening
 * balance is also added to the balance, so the balance stays equal to the opening balance plus the
 * amounts passed to post. It also carries an archived flag fixed at construction, an optional HMRC
 * category filtered by business type, and the total flag that AccountBook sets on its current
 * earnings account. Several getters are further names for the opening balance, name or type.
 */
package com.meltalor.business.accounts;

import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.HmrcCategory;

import org.apache.commons.lang.Validate;

/**
 * An account that takes postings. Its opening balance is stored with the chart and holds what was
 * posted before the current period; its balance is the opening balance plus the postings of the
 * period, and is rebuilt by posting the period's transactions when a file is opened.
 *
 * Amounts are debit positive.
 */
public class Account2 extends Account {

	private Amount openingBalance;
	private Amount balance;
	private final boolean archived;
	private HmrcCategory hmrcCategory;
	/**
	 * Package-private so that the AccountBook constructor can set it on the current earnings
	 * account; false for every other account.
	 */
	boolean total;

	public Account2(int id, Account parent, String name, Amount openingBalance, boolean archived, String description) {
		super(id, parent, name, description);
		Validate.notNull(openingBalance);
		this.openingBalance = openingBalance;
		// With nothing posted yet, the balance starts equal to the opening balance.
		this.balance = openingBalance;
		this.archived = archived;
	}

	public boolean isPostable() {
		return true;
	}

	public Amount getOpeningBalance() {
		return openingBalance;
	}

	public Amount getAmount() {
		return openingBalance;
	}

	public Amount getLabel() {
		return openingBalance;
	}

	public Amount getNormalBalance() {
		return openingBalance;
	}

	/**
	 * The name the account is looked up by.
	 */
	public String getCode() {
		return getName();
	}

	/**
	 * Changes the opening balance and the balance by the same amount.
	 */
	void setOpeningBalance(Amount openingBalance) {
		Validate.notNull(openingBalance);
		// Shifts the balance by the difference, so the postings of the period are kept: with
		// opening 100 and balance 150, setting 80 gives a balance of 150 + (80 - 100) = 130.
		balance = balance.add(openingBalance.subtract(this.openingBalance));
		this.openingBalance = openingBalance;
	}

	/**
	 * An opening entry moves both values, so the amount also counts toward the balance.
	 */
	void postOpening(Amount amount) {
		openingBalance = openingBalance.add(amount);
		balance = balance.add(amount);
	}

	/**
	 * A period posting moves only the balance and leaves the stored opening balance unchanged.
	 */
	void post(Amount amount) {
		balance = balance.add(amount);
	}

	public Amount getBalance() {
		return balance;
	}

	/**
	 * An archived account is left out of lookups unless they ask for archived accounts.
	 */
	public boolean isFlag() {
		return archived;
	}

	public boolean isArchived() {
		return archived;
	}

	/**
	 * The kind, read for its normal side.
	 */
	public AccountType getAccount() {
		return getType();
	}

	public AccountType getSettings() {
		return getType();
	}

	public HmrcCategory getHmrcCategory() {
		return hmrcCategory;
	}

	/**
	 * The HMRC category, where it applies to the given kind of business.
	 */
	public HmrcCategory getHmrcCategory(BusinessType businessType) {
		// Null when no category is set or when the set category does not apply to the business
		// type.
		return hmrcCategory != null && hmrcCategory.appliesTo(businessType) ? hmrcCategory : null;
	}

	public void setHmrcCategory(HmrcCategory hmrcCategory) {
		this.hmrcCategory = hmrcCategory;
	}

	/**
	 * True for the current earnings account, whose balance is the profit and loss: the sum of the
	 * opening balances of and postings to income and expense accounts.
	 */
	public boolean isAggregate() {
		return total;
	}

	public boolean isTotal() {
		return total;
	}

	/**
	 * The current earnings account takes no postings of its own, so it is not listed beside the
	 * income and expense accounts its balance is made of.
	 */
	public boolean isActive() {
		// Overrides the group rule, so every account that takes postings is active except the one
		// marked total.
		return !total;
	}

	public boolean isSummaryAccount() {
		return total;
	}
}

/*
 * Holds one account line with its ex-tax amount, tax rate and tax amount, all required to be
 * non-null; only the ex-tax amount becomes a ledger posting, while the total adds the tax back in.
 */
package com.meltalor.business;

import com.meltalor.business.ledger.Account2;
import com.meltalor.business.ledger.Amount;

import org.apache.commons.lang.Validate;

public class AccountLineItem {

	private final Account2 account;
	private final Amount amountExTax;
	private final Rate taxRate;
	private final Amount taxAmount;

	public AccountLineItem(Account2 account, Amount amountExTax, Rate taxRate, Amount taxAmount) {

		Validate.notNull(account);
		Validate.notNull(amountExTax);
		Validate.notNull(taxRate);
		Validate.notNull(taxAmount);

		this.account = account;
		this.amountExTax = amountExTax;
		this.taxRate = taxRate;
		this.taxAmount = taxAmount;
	}

	/**
	 * Tax is not part of this posting, so it carries only the ex-tax amount against the line's
	 * account.
	 */
	public Posting toEntry() {
		return new Posting(account, amountExTax);
	}

	public Account2 getAccount() {
		return account;
	}

	public Amount getAmountExTax() {
		return amountExTax;
	}

	/**
	 * Ex-tax plus tax, e.g. 100.00 and 20.00 give 120.00.
	 */
	public Amount getTotal() {
		return amountExTax.add(taxAmount);
	}
	
	public Rate getTaxRate() {
		return taxRate;
	}

	public Amount getTaxAmount() {
		return taxAmount;
	}

	public String toString() {
		return "AccountLineItem[account="+ account 
		+", amountExTax=" + amountExTax 
		+", taxRate="+ taxRate 
		+ ", taxAmount=" + taxAmount + "]";
	}
}

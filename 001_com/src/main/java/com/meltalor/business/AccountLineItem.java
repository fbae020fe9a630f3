/*
 * Holds one document line: an account, its ex-tax amount, a tax rate and the tax amount. All four
 * are required and are fixed after construction.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

public class AccountLineItem {

	/**
	 * Stores one line item of a document.
	 */

	//  =========================================
	//              fields
	//  =========================================

	private final Account2 account;
	private final Amount amountExTax;
	private final TaxRate taxRate;
	private final Amount taxAmount;

	//  =========================================
	//          constructor
	//  =========================================
	public AccountLineItem(final Account2 account, final Amount amountExTax, final TaxRate taxRate, final Amount taxAmount) {
		// Each Validate.notNull throws IllegalArgumentException on null, so every getter can
		// return its field without null checks.
		Validate.notNull(account);
		Validate.notNull(amountExTax);
		Validate.notNull(taxRate);
		Validate.notNull(taxAmount);
		this.account = account;
		this.amountExTax = amountExTax;
		this.taxRate = taxRate;
		this.taxAmount = taxAmount;
	}

	//  =========================================
	//          public
	//  =========================================
	@Override
	public String toString() {
		return "AccountLineItem[account=" + account + ", amountExTax=" + amountExTax + ", taxRate=" + taxRate + ", taxAmount=" + taxAmount + "]";
	}

	/**
	 * The Posting carries only the ex-tax amount; taxAmount is not part of it.
	 */
	public Posting toSplit() {
		return new Posting(account, amountExTax);
	}

	//  =========================================
	//          getters
	//  =========================================

	public Account2 getAccount() {
		return account;
	}

	public Amount getAmountExTax() {
		return amountExTax;
	}

	/**
	 * Gross is ex-tax plus tax, for example 100.00 + 20.00 = 120.00. The tax rate is not used
	 * here.
	 */
	public Amount getGrossAmount() {
		return amountExTax.add(taxAmount);
	}

	public TaxRate getTaxRate() {
		return taxRate;
	}

	public Amount getTaxAmount() {
		return taxAmount;
	}

	public Amount getVat() {
		return getTaxAmount();
	}
}

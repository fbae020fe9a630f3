/*
 * Lists nineteen kinds of money movement. Transfers, refunds, HMRC payments and the other-money
 * kinds come in in and out pairs, and personal funds and use are split between director and
 * self-employed. values and valuesCopy return the constants in declaration order, so reordering
 * them changes both that order and their ordinals.
 */
package com.meltalor.business;

/**
 * A type of income or expenditure.
 */
public enum Counterparty {
	/** Transfer from another account */
	TRANSFER_FROM,
	/** Bank fee */
	BANK_FEE,
	/** Transfer to another account */
	TRANSFER_TO,
	/** Deposit */
	DEPOSIT,
	/** Cash withdrawal */
	CASH_WITHDRAWAL,
	/** Interest received */
	RECEIVE_INTEREST,
	/** Director's personal funds */
	PERSONAL_FUNDS_DIRECTOR,
	/** Director's personal use */
	PERSONAL_USE_DIRECTOR,
	/** Self-employed personal funds */
	PERSONAL_FUNDS_SELF_EMPLOYED,
	/** Self-employed personal use */
	PERSONAL_USE_SELF_EMPLOYED,
	/** Income */
	INCOME,
	/** Expense */
	EXPENSE,
	/** Refund from customer */
	CUSTOMER_REFUND,
	/** Refund from supplier */
	SUPPLIER_REFUND,
	/** Asset purchase */
	ASSET_PURCHASE,
	/** Payment to HMRC */
	PAY_TO_HMRC,
	/** Payment from HMRC */
	RECEIVE_FROM_HMRC,
	/** Other money out */
	OTHER_MONEY_OUT,
	/** Other money in */
	OTHER_MONEY_IN;
	/**
	 * Callers may modify the returned array freely. values() already hands back a new array, and
	 * this returns a further copy in declaration order.
	 */
	public static Counterparty[] valuesCopy() {
		// The clone means that writing into the returned array can never change what a later call
		// returns.
		return values().clone();
	}
}

/*
 * Formats the typed values of a history comparison into display strings for a ComparisonRow,
 * delegating amounts, rates, dates and decimals to Formats and giving account references by name.
 * Every method returns null for a null input, so a missing side reaches ComparisonRow as null and
 * is compared as such.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Formatter;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;

class ValueFormatter implements Formatter {
	
	final ComparisonRow row;
	
	@Override
	public String formatFlagged(Amount amount, boolean flagged) {
		return amount == null ? null : Formats.formatAmount(amount, flagged);
	}

	@Override
	public String formatTaxRate(TaxRate vatCode) {
		return vatCode == null ? null : Formats.formatRate(vatCode);
	}

	@Override
	public String formatEntity(SimpleDate date) {
		return date == null ? null : Formats.formatDate(date);
	}

	/**
	 * Uses the signed amount format, unlike formatFlagged, which passes its flag on to
	 * Formats.formatAmount.
	 */
	@Override
	public String formatItemKey(Amount amount) {
		return amount == null ? null : Formats.formatSignedAmount(amount);
	}

	@Override
	public String formatFactor(AccountReference account) {
		return account == null ? null : account.getName();
	}

	@Override
	public String formatBoolean(Boolean b) {
		// Three-way: null stays null, true gives "Yes" and false gives "No".
		return b == null ? null : b ? "Yes" : "No";
	}

	@Override
	public String formatDecimal(BigDecimal bigDecimal) {
		return bigDecimal == null ? null : Formats.formatPlain(bigDecimal);
	}

	ValueFormatter(ComparisonRow comparisonRow) {
		row = comparisonRow;
	}
}

/*
 * Renders each kind of history value as text; each FormatKey subclass calls one of these methods
 * for its value type, while StringRef calls none.
 */
package com.meltalor.business.history;

import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import app.date.SimpleDate;

import java.math.BigDecimal;

public interface Formatter {

	String formatTaxRate(TaxRate taxRate);

	String formatDecimal(BigDecimal decimal);

	String formatFlagged(Amount displayAmount, boolean on);

	String formatEntity(SimpleDate date);

	String formatItemKey(Amount invoiceDiff);

	String formatFactor(AccountReference factor);

	String formatBoolean(Boolean value);
}

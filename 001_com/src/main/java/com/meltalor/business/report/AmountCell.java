/*
 * A report cell holding an amount and a bracket flag; toString formats the amount with
 * Formats.formatAmount on every call.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

final class AmountCell extends ReportValue {
	
	final Amount amount;
	final boolean bracketNegatives;
	
	AmountCell(Amount amount, boolean bracketNegatives) {
		this.amount = amount;
		this.bracketNegatives = bracketNegatives;
	}

	@Override
	public String toString() {
		return Formats.formatAmount(amount, bracketNegatives);
	}
}

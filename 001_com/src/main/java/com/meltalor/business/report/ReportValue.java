/*
 * Abstract report cell value whose static factories wrap text, amounts or dates in TextCell,
 * AmountCell or ObjectCell, throwing IllegalArgumentException on null input.
 */
package com.meltalor.business.report;

import com.meltalor.business.accounts.Amount;
import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public abstract class ReportValue {
	
	@Override
	public abstract String toString();
	
	/**
	 * Package-private, so subclasses can only be declared in this package.
	 */
	ReportValue() {
	}
	
	
	public static ReportValue fromText(String text) {
		Validate.notNull(text);
		return new TextCell(text);
	}
	
	public static ReportValue fromAmount(Amount amount, boolean dimPositives) {
		Validate.notNull(amount);
		return new AmountCell(amount, dimPositives);
	}
	
	public static ReportValue fromDateRange(SimpleDate dateRange) {
		Validate.notNull(dateRange);
		return new ObjectCell(dateRange);
	}
	
}

/*
 * Holds one statement line in final public fields. Validate.notNull throws
 * IllegalArgumentException for a null argument, so every importer passes an empty string for a
 * missing description or reference.
 */
package com.meltalor.util.importer;

import app.date.SimpleDate;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;

/**
 * One line of a bank statement: its date, the amount (negative for money out), the bank's
 * description and reference (empty when the statement gives none).
 */
public class ImportedLine {
	public final SimpleDate date;
	public final BigDecimal amount;
	public final String description;
	public final String reference;

	public ImportedLine(SimpleDate date, BigDecimal amount, String description, String reference) {
		Validate.notNull(date);
		Validate.notNull(amount);
		Validate.notNull(description);
		Validate.notNull(reference);
		this.date = date;
		this.amount = amount;
		this.description = description;
		this.reference = reference;
	}
}

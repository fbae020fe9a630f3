/*
 * Adds nothing to ImportedLine; every importer here returns its lines as this type.
 */
package com.meltalor.util.importer;

import app.date.SimpleDate;

import java.math.BigDecimal;

/**
 * A statement line as read from an imported file.
 */
public class ImportedTransaction extends ImportedLine {

	public ImportedTransaction(SimpleDate date, BigDecimal amount, String description, String reference) {
		super(date, amount, description, reference);
	}
}

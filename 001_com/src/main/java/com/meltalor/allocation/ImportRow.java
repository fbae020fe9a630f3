/*
 * Holds one imported bank transaction with its mutable status and chosen posting strategy. Rows
 * are compared through a match key built from the amount's sign and a letters-only description.
 */
package com.meltalor.allocation;

import com.meltalor.util.importer.ImportedTransaction;

import org.apache.commons.lang.Validate;

/**
 * A single row in the import table.
 */
public class ImportRow {

	public final ImportedTransaction transaction;

	public ImportStatus status;

	PostingStrategy match;

	public ImportRow(ImportedTransaction transaction, ImportStatus status) {
		Validate.notNull(transaction);
		Validate.notNull(status);
		this.transaction = transaction;
		this.status = status;
	}

	/**
	 * Example: for a -5 amount described "Card 12 JAN Shop", the key is "[-]cardshop".
	 */
	final String getMatchKey() {
		String safeDescription = normalizeDescription(this.transaction.description);
		String typePrefix = this.isNegative() ? "[-]" : "[+]";
		return typePrefix + safeDescription;
	}

	/**
	 * A month abbreviation is removed only when both of its sides are non-letters, and those two
	 * characters go with it.
	 */
	public static String normalizeDescription(String description) {
		return description.toLowerCase().replaceAll("[^a-zA-Z]" +
				"(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)" +
				"[^a-zA-Z]", "")
			.replaceAll("[^a-zA-Z]", "");
	}

	public boolean sameKeyAs(ImportRow other) {
		return this.getMatchKey().equals(other.getMatchKey());
	}

	public boolean isNegative() {
		return this.transaction.amount.signum() == -1;
	}

}

/*
 * Each constant carries the label that ImportBatch uses as its title and as the start of its log
 * message.
 */
package com.meltalor.business.transactions;

/**
 * Where the actions of an ImportBatch came from.
 */
public enum ImportSource {
	IMPORT_CSV("Import"),
	UPDATE_REPEATING_PAYMENTS("Update Repeating Payments"),
	SET_CONTACT_INACTIVE_STATUS("Set Contact Inactive Status"),
	IMPORT_STATEMENT("Import Statement");

	public final String label;

	ImportSource(String label) {
		this.label = label;
	}
}

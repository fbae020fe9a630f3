/*
 * Checked exception whose message says why one import row was rejected.
 */
package com.meltalor.business.importer;

public class ImportException extends Exception {

	ImportException(String message) {
		super(message);
	}

}

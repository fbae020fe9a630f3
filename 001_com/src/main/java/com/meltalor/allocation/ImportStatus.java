package com.meltalor.allocation;

/**
 * The current status of a single row in the import table.
 */
public enum ImportStatus {

	DONE,

	TO_DO,

	CURRENT;

	public static ImportStatus[] copyValues() {
		// Callers get their own array, so changing it does not affect the enum.
		return values();
	}

}

/*
 * Starts as a ColumnSpec with buttons hidden and readOnly set, the settings that combos built from
 * it read.
 */
package com.meltalor.swt.ui.table;

/**
 * A ColumnSpec under the name some of its callers use: the credit terms combo. Terms are picked,
 * made new from the typed name or deleted, never opened, so it has the new-item label and no
 * tool button.
 */
public class DefaultValueListener extends ColumnSpec {

	public DefaultValueListener() {
		showButtons = false;
		readOnly = true;
	}
}

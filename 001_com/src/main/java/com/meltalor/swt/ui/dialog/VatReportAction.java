/*
 * Actions offered as link anchors on the VAT summary; each label is both the shown text and the
 * key matched on click.
 */
package com.meltalor.swt.ui.dialog;

public enum VatReportAction {
	PRINT_SUMMARY("Print"),
	SAVE_SUMMARY("Save to PDF"),
	SAVE_DETAILS("Save Details"),
	ADJUSTMENT("New Adjustment");
	
	public final String label;
	private VatReportAction(String label) {
		this.label = label;
	}
	
	public static VatReportAction[] copyValues() {
		return values().clone();
	}
}

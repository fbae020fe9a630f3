/*
 * Describes each way output can leave the program and carries the texts and icons for the action
 * that starts it. Each constant is the key of its output handler, so the constant's identity
 * matters, not its texts. The constructor copies its arguments into public final fields. The two
 * methods derive the title and the prompt of the report-choice dialog from those texts.
 */
package com.meltalor.h.actions;

import com.meltalor.ui.IconFile;

/**
 * The ways a report or document leaves the program. Each is the key of its output handler in the
 * session, and carries the texts and icons of the actions that start it.
 */
public enum OutputFormat {

	PRINT("&Print...", "Print", "Print", IconFile.PRINT, IconFile.PRINT),
	PRINT_PREVIEW("Print Pre&view...", "Preview", "Print Preview", IconFile.PRINT_PREVIEW, IconFile.PRINT_PREVIEW),
	EXPORT_TO_PDF("Export to P&DF...", "Export", "Export to PDF", IconFile.PDF_ICON, IconFile.PDF_ICON),
	/**
	 * EXPORT_TO_XLS and EXPORT_TO_XLS_SILENT have identical texts and icons, so only the constant
	 * tells the two handler keys apart.
	 */
	EXPORT_TO_XLS("Export to &Spreadsheet...", "Export", "Export to Spreadsheet", IconFile.SPREADSHEET_GREEN,
			IconFile.SPREADSHEET_LARGE),
	EXPORT_TO_XLS_SILENT("Export to &Spreadsheet...", "Export", "Export to Spreadsheet", IconFile.SPREADSHEET_GREEN,
			IconFile.SPREADSHEET_LARGE),
	EMAIL("E&mail...", "Email", "Email", IconFile.EMAIL, IconFile.EMAIL_LARGE);

	/**
	 * Menu text, with its mnemonic.
	 */
	public final String label;
	/**
	 * One word, e.g. "Print", used in titles and messages.
	 */
	public final String verb;
	/**
	 * Text for the tooltip, which getOptionsTitle also returns as the dialog title.
	 */
	public final String toolTip;
	/**
	 * Always the same string as label, because the constructor copies label into it.
	 */
	public final String text;
	public final IconFile icon;
	public final IconFile largeIcon;

	OutputFormat(String label, String verb, String toolTip, IconFile icon, IconFile largeIcon) {
		this.label = label;
		this.verb = verb;
		this.toolTip = toolTip;
		this.text = label;
		this.icon = icon;
		this.largeIcon = largeIcon;
	}

	/**
	 * Title of the dialog that asks which report to send, e.g. "Print".
	 */
	public String getOptionsTitle() {
		return toolTip;
	}

	/**
	 * Prompt above the list of reports, e.g. "Select the report to print:".
	 */
	public String getPrompt() {
		// The verb is lower-cased, so PRINT_PREVIEW gives "Select the report to preview:" and both
		// spreadsheet constants give "Select the report to export:".
		return "Select the report to " + verb.toLowerCase() + ":";
	}
}

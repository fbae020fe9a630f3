package com.meltalor.swt.smartcombo;

/**
 * Told what the user asks a SmartCombo for.
 */
public interface ComboListener
{
	/** The tool button was pressed for the typed text. */
	void committed( String text );

	/** The menu item was chosen for the selected row. */
	void selected( String text );

	/** The hint label was clicked; the text is empty when it names an existing row. */
	void entryChanged( String text );
}

/*
 * Holds a SmartCombo's options as public fields; each optional widget stays off while its text or
 * icon is null. The copy constructor gives the copy its own ColumnSpec array and specs, so
 * per-column changes to one leave the other as it is. Images and strings are shared references.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.graphics.Image;

/**
 * Options of a SmartCombo: its columns, and the optional tool button, row menu item and hint label
 * through which its listeners are told what the user asks for.
 */
public class SmartComboItems
{
	/** Two columns unless the caller sets others. */
	public ColumnSpec[] columns = { new ColumnSpec(), new ColumnSpec() };

	/** Icon of the tool button beside the text; null means no tool button. */
	public Image toolIcon;
	public Image toolIconDisabled;
	public String toolTip;

	/** Text of the menu item on the list's rows; null means no menu. */
	public String menuText;
	public Image menuIcon;
	/** Whether choosing the menu item closes the list first. */
	public boolean hideListOnSelect = true;

	/** Text of the clickable label under the list; null means no label. */
	public String hintText;

	/** Whether the list opens even when it has no rows. */
	public boolean allowEmpty;

	public SmartComboItems()
	{
	}

	public SmartComboItems( SmartComboItems other )
	{
		// A source with an empty columns array gives an empty copy; a null entry in it makes
		// ColumnSpec's copy constructor throw NullPointerException.
		columns = new ColumnSpec[ other.columns.length ];
		for ( int i = 0; i < columns.length; i++ )
			columns[ i ] = new ColumnSpec( other.columns[ i ] );
		toolIcon = other.toolIcon;
		toolIconDisabled = other.toolIconDisabled;
		toolTip = other.toolTip;
		menuText = other.menuText;
		menuIcon = other.menuIcon;
		hideListOnSelect = other.hideListOnSelect;
		hintText = other.hintText;
		allowEmpty = other.allowEmpty;
	}
}

/*
 * Redraws the whole table on both focus gain and focus loss, so paint code that depends on
 * isFocusControl, such as a focus frame or cell colours, runs again.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Table;

/**
 * Repaints a table when it gains or loses focus, so its focus cell and border follow the focus.
 */
class TableFocusListener implements FocusListener {
	final Table table;

	TableFocusListener(Table table) {
		this.table = table;
	}

	public void focusGained(FocusEvent e) {
		table.redraw();
	}

	public void focusLost(FocusEvent e) {
		table.redraw();
	}
}

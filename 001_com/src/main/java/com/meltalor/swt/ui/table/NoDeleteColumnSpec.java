/*
 * A ColumnSpec variant with no Delete menu entry, whose second combo column is right-aligned.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.swt.smartcombo.SmartComboItems;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class NoDeleteColumnSpec extends ColumnSpec {

	public NoDeleteColumnSpec() {
		showDelete = false;
	}

	@Override
	public SmartComboItems createPanel(Display display) {
		SmartComboItems items = super.createPanel(display);
		items.columns[1].alignment = SWT.RIGHT;
		return items;
	}
}

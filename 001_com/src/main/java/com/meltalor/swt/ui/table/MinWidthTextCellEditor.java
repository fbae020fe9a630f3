/*
 * A text cell editor that is never laid out narrower than 20 pixels, takes its parent's background
 * when activated, and leaves deactivation to CellEditorUtils.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class MinWidthTextCellEditor extends TextCellEditor {
	MinWidthTextCellEditor(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public LayoutData getLayoutData() {
		LayoutData data = super.getLayoutData();
		data.minimumWidth = 20;
		return data;
	}

	@Override
	public void deactivate() {
		CellEditorUtils.deactivate(this);
	}

	@Override
	public void activate() {
		super.activate();

		// The colour is copied after super.activate so that it applies to the control being shown.
		Control cellControl = getControl();
		Control cellParent = cellControl.getParent();
		Color parentBackground = cellParent.getBackground();
		cellControl.setBackground(parentBackground);
	}
}

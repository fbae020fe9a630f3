/*
 * Picks system colours for the focus cell according to whether the viewer's control holds the
 * focus.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the focus cell in the selection colours while the table has the focus, and in a light grey
 * otherwise.
 */
class FocusCellHighlighter extends FocusCellOwnerDrawHighlighter {
	final Display display;
	final ColumnViewer viewer;

	/**
	 * The superclass gets the first viewer, while the colour choice reads the focus of viewer1's
	 * control.
	 */
	FocusCellHighlighter(ColumnViewer viewer, Display display, ColumnViewer viewer1) {
		super(viewer);
		this.display = display;
		this.viewer = viewer1;
	}

	@Override
	protected Color getSelectedCellBackgroundColor(ViewerCell cell) {
		// For example, clicking into another widget makes isFocusControl false, so the cell turns
		// light grey with list-foreground text.
		return display.getSystemColor(viewer.getControl().isFocusControl() ? SWT.COLOR_LIST_SELECTION
				: SWT.COLOR_WIDGET_LIGHT_SHADOW);
	}

	@Override
	protected Color getSelectedCellForegroundColor(ViewerCell cell) {
		return display.getSystemColor(viewer.getControl().isFocusControl() ? SWT.COLOR_LIST_SELECTION_TEXT
				: SWT.COLOR_LIST_FOREGROUND);
	}
}

/*
 * Hides a cell editor's control when editing ends, for any cell editor that hands its deactivation
 * here.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Control;

/**
 * Deactivation shared by the text cell editors: the editor's control is hidden unless it is already
 * disposed.
 */
public final class CellEditorUtils {

	public static void deactivate(CellEditor editor) {
		Control control = editor.getControl();
		if (control != null && !control.isDisposed()) {
			control.setVisible(false);
		}
	}
}

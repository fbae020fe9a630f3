/*
 * The button opens the dialog on the current value, and an accepted result becomes the cell's new
 * value.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor for a value of several lines: its button shows the whole value in a text dialog,
 * titled with the text set here, where it can be changed only while the editor is enabled.
 */
public class EditSupport extends DialogCellEditor {

	/**
	 * Empty until setText is called.
	 */
	private String title = "";
	private boolean enabled = true;

	public EditSupport(Composite parent, int style) {
		super(parent, style);
	}

	public void setText(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Object value = getValue();
		// A null value opens the dialog empty, and the enabled flag is passed on to the dialog.
		TextEditDialog dialog = new TextEditDialog(cellEditorWindow.getShell(), value == null ? "" : value.toString(), enabled);
		dialog.getShell().setText(title);
		// null keeps the value as it was.
		return dialog.open() == Window.OK && enabled ? dialog.getResult() : null;
	}
}

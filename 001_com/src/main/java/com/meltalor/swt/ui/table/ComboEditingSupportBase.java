/*
 * Lets a column edit a row's name through its Editor. canEdit needs an editor, getCellEditor
 * builds a fresh ComboCellEditor over it, and setValue hands the text to validate or to the
 * model's updateName. In a column whose spec has an icon, a multi-line name opens no cell editor
 * and goes through transformText instead.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.Editor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * Edits a cell with an AccountCombo over the row's editor. A multi-line value (a spec with an
 * icon) is edited through transformText instead.
 */
abstract class ComboEditingSupportBase extends EditingSupport {
	final ColumnSpec spec;
	/**
	 * At most one is kept: building a new one disposes the last.
	 */
	private ComboCellEditor cellEditor;

	ComboEditingSupportBase(ColumnViewer viewer, ColumnSpec spec) {
		super(viewer);
		this.spec = spec;
	}

	public abstract Editor getEditor(Object element);

	/** Edits the text some other way; null leaves it unchanged. */
	protected abstract String transformText(String text);

	/** Takes the edited text for the row itself; false leaves it to the row's model. */
	protected abstract boolean validate(String text);

	@Override
	protected boolean canEdit(Object element) {
		return getEditor(element) != null;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		String name = getEditor(element).getModel().getName();
		// Returning null opens no cell editor, and a non-null result from transformText makes the
		// row redraw.
		if (spec.hasIcon() && name.indexOf('\n') >= 0) {
			// The column stores the text on the selected row: the row clicked is selected first.
			getViewer().setSelection(new StructuredSelection(element));
			if (transformText(name) != null)
				getViewer().update(element, null);
			return null;
		}
		if (cellEditor != null)
			cellEditor.dispose();
		// Built fresh for every edit, over the row's current editor.
		cellEditor = new ComboCellEditor((Composite) getViewer().getControl(), spec, getEditor(element));
		return cellEditor;
	}

	@Override
	protected Object getValue(Object element) {
		return getEditor(element).getModel().getName();
	}

	@Override
	protected void setValue(Object element, Object value) {
		String text = (String) value;
		// A click that ends the edit may have moved the selection already: the column takes the
		// text for the edited row, selected while it does, and the click's selection is given back.
		ISelection clicked = getViewer().getSelection();
		getViewer().setSelection(new StructuredSelection(element), false);
		// When validate returns false, the model stores the text, so "Rent" becomes the row's
		// name.
		if (!validate(text))
			getEditor(element).getModel().updateName(text);
		getViewer().setSelection(clicked, false);
		// Redraws the row after the click's selection is given back.
		getViewer().update(element, null);
	}
}

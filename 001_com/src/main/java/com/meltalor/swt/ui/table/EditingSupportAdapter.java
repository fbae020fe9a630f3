/*
 * Connects JFace's editing lifecycle to an EditableColumnBase: edit permission, the choice of
 * editor, the initial value and the stored value all come from the column.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;

class EditingSupportAdapter extends EditingSupport {
	final EditableColumnBase column;

	EditingSupportAdapter(EditableColumnBase column,
			ColumnViewer viewer) {
		super(viewer);
		this.column = column;
	}

	@Override
	protected boolean canEdit(Object element) {
		return column.canEdit(element);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return column.getCellEditor(element);
	}

	@Override
	protected Object getValue(Object element) {
		return column.computeText(element);
	}

	@Override
	protected void setValue(Object element, Object value) {
		// The cast expects the cell editor to yield a String, as a TextCellEditor does.
		column.setValueText(element, (String)value);
	}
	
	@Override
	protected void initializeCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
		Object element = cell.getElement();
		// The foreground is applied before the superclass loads the value, so the editor shows the
		// same colour as the cell.
		column.applyForeground(cellEditor, element);
	    super.initializeCellEditorValue(cellEditor, cell);

	}
}

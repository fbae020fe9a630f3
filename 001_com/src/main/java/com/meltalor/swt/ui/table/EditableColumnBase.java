/*
 * Makes a ViewerColumnBase editable by holding a CellEditor and registering an
 * EditingSupportAdapter that calls back into this class. The constructors chain towards the one
 * that takes a CellEditor, and the text-based ones build a MinWidthTextCellEditor on the viewer's
 * control. Subclasses implement setValueText and may override canEdit or getCellEditor.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class EditableColumnBase extends ViewerColumnBase {

	private final CellEditor cellEditor;

	public EditableColumnBase(ColumnViewer viewer, int style, String title,
			int width) {
		this(viewer, style, -1, title, width);
	}

	public EditableColumnBase(ColumnViewer viewer, int style, int index,
			String title, int width) {
		this(viewer, createTextEditor(viewer, style), index, title,
				width);
	}
	
	private static TextCellEditor createTextEditor(ColumnViewer viewer, int style) {
		// The cast requires the viewer's control to be a Composite, as a Table or Tree is.
		return new MinWidthTextCellEditor((Composite) viewer.getControl(), style);
	}

	public EditableColumnBase(ColumnViewer viewer, CellEditor cellEditor,
			int index, String title, int width) {
		// Only the alignment bits of the editor's style are passed on, so the column is aligned
		// the same way as its editor.
		super(viewer, getStyleFlags(cellEditor), index, title,
				width);
		this.cellEditor = cellEditor;
		
		column.setEditingSupport(new EditingSupportAdapter(this, viewer));
	}

	protected void applyForeground(CellEditor cellEditor, Object element) {
		cellEditor.getControl().setForeground(
				getForeground(element));
	}

	protected CellEditor getCellEditor(Object element) {
		return cellEditor;
	}

	private static int getStyleFlags(CellEditor editor) {
		return editor.getStyle()
				& (SWT.CENTER | SWT.RIGHT | SWT.LEFT);
	}

	protected abstract void setValueText(Object element, String text);

	protected boolean canEdit(Object element) {
		return true;
	}

}

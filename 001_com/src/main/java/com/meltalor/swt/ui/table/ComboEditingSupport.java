/*
 * Binds a TableColumnDef to combo editing: the editor model, text transformation and validation
 * are each taken from the owning column, while the viewer and ColumnSpec go to
 * ComboEditingSupportBase.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.Editor;

import org.eclipse.jface.viewers.ColumnViewer;

class ComboEditingSupport extends ComboEditingSupportBase {
	final TableColumnDef column;

	ComboEditingSupport(TableColumnDef column, ColumnViewer viewer,
			ColumnSpec spec) {
		super(viewer, spec);
		this.column = column;
	}

	@Override
	public Editor getEditor(Object element) {
		return column.getModel(element);
	}
	
	@Override
	protected String transformText(String text) {
		return column.transformText(text);
	}
	
	@Override
	protected boolean validate(String text) {
		return column.validate(text);
	}

}

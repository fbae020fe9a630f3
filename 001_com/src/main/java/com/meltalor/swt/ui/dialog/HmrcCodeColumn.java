/*
 * Editable column for each account mapping's code: getModel casts the row to AccountMapping and
 * returns its selector Editor through the overridable getHmrcCode, leaving the display and editing
 * of that Editor to TableColumnDef and the given ColumnSpec.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;
import com.meltalor.allocation.AccountMapping;

import org.eclipse.jface.viewers.TableViewer;

class HmrcCodeColumn extends TableColumnDef {

	final CategoryMappingPage page;

	HmrcCodeColumn(CategoryMappingPage page, TableViewer viewer, ColumnSpec columnSpec, String title, int width) {
		super(viewer, columnSpec, title, width);
		this.page = page;
	}
	
	protected Editor getHmrcCode(AccountMapping model) {
		return model.getSelector();
	}
	
	@Override
	protected Editor getModel(Object element) {
		// Rows that are not AccountMapping throw ClassCastException here.
		return getHmrcCode((AccountMapping) element);
	}

}

/*
 * Shows each row's account name as plain text by casting the row element to AccountMapping and
 * asking it through the overridable getAccountName.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.ViewerColumnBase;
import com.meltalor.allocation.AccountMapping;

import org.eclipse.jface.viewers.ColumnViewer;

class AccountNameColumn extends ViewerColumnBase {

	final CategoryMappingPage page;

	AccountNameColumn(CategoryMappingPage page, ColumnViewer viewer, int style, String text, int width) {
		super(viewer, style, text, width);
		this.page = page;
	}

	protected String getAccountName(AccountMapping model) {
		return model.getAccountName();
	}

	@Override
	protected String computeText(Object element) {
		// Rows must be AccountMapping instances; any other element type throws ClassCastException
		// here.
		return getAccountName((AccountMapping) element);
	}
}

/*
 * Labels a TableColumnDef cell with the name of the element's editor model.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ComboLabelProvider extends ColumnLabelProvider {
	final ColumnSpec spec;
	final TableColumnDef owner;

	ComboLabelProvider(TableColumnDef owner, ColumnSpec spec) {
		this.owner = owner;
		this.spec = spec;
	}

	/**
	 * When the spec has an icon key, the name goes through SwtUiUtils.markLineBreaks; otherwise it
	 * is shown unchanged.
	 */
	@Override
	public String getText(Object element) {
		String label = owner.getModel(element).getModel().getName();
		if (spec.hasIcon()) {
			label = SwtUiUtils.markLineBreaks(label);
		}
		return label;
	}

}

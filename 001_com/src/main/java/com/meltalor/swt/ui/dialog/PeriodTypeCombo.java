/*
 * Selection combo whose only added behaviour is to refresh the report options dialog after each
 * selection change, so the date fields and error text follow the new period type.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Composite;

import com.meltalor.allocation.SelectableList;

class PeriodTypeCombo extends SelectionCombo
{
	final ReportOptionsDialog2 dialog;


	PeriodTypeCombo(ReportOptionsDialog2 dialog, Composite parent, SelectableList activeList)
	{
		super(parent, activeList);
		this.dialog = dialog;
	}

	@Override
	protected void onSelectionChanged()
	{
		dialog.refresh();
	}
}

/*
 * Table over a selectable list that treats a default selection on a row as pressing OK in the
 * owning BusinessSelectDialog, which submits the business list.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

import com.meltalor.allocation.SelectableList;

class BusinessTableOpenListener extends ItemListTable
{
	final BusinessSelectDialog dialog;

	BusinessTableOpenListener(BusinessSelectDialog dialog, Composite parent, SelectableList list)
	{
		super(parent, list);
		this.dialog = dialog;
	}

	@Override
	protected void onDefaultSelected(SelectionEvent e)
	{
		dialog.okPressed();
	}
}

/*
 * Writes the chosen business type into the dialog's options by indexing BusinessType.getAll() with
 * the combo's selection index, which matches only because the combo is filled in getAll() order.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.business.hmrc.BusinessType;

class BusinessTypeSelectionListener extends SelectionAdapter
{
	final ItsaInfoDialog dialog;


	BusinessTypeSelectionListener(ItsaInfoDialog itsaInfoDialog)
	{
		dialog = itsaInfoDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		dialog.itsaInfo.setType(BusinessType.getAll()[dialog.businessTypeCombo.getSelectionIndex()]);
	}
}

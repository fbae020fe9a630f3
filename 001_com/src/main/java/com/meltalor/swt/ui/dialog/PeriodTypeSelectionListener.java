/*
 * Maps the combo's selection index to a QuarterScheme through getAll(), stores it in the dialog's
 * options and updates the quarters-end text; the lookup relies on the combo being filled in
 * getAll() order.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.business.hmrc.QuarterScheme;

class PeriodTypeSelectionListener extends SelectionAdapter
{
	final ItsaInfoDialog dialog;


	PeriodTypeSelectionListener(ItsaInfoDialog itsaInfoDialog)
	{
		dialog = itsaInfoDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		QuarterScheme s = QuarterScheme.getAll()[dialog.periodTypeCombo.getSelectionIndex()];
		dialog.itsaInfo.setScheme(s);
		dialog.showQuartersEnd(s);
	}
}

/*
 * Handles clicks on the parameters dialog's Edit Template link by passing the selected option's
 * notice type to the model's export method; the link is hidden whenever that type is null.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.h.receipt.ReportBase;

class EditTemplateListener extends SelectionAdapter
{
	final PrintParamsDialog dialog;

	EditTemplateListener(PrintParamsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		ReportBase option = dialog.getSelectedOption();
		dialog.presenter.export(option.getNoticeType());
	}
}

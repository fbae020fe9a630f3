/*
 * Opens the clicked link with the operating system's default handler; for an SWT Link, the event
 * text carries the clicked anchor's href.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class LinkLaunchListener extends SelectionAdapter
{
	final ItsaInfoDialog dialog;


	LinkLaunchListener(ItsaInfoDialog itsaInfoDialog)
	{
		dialog = itsaInfoDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		Program.launch(e.text);
	}
}

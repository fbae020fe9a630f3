/*
 * Deferred preview refresh queued by PrintParamsDialog.refreshPreview through Display.asyncExec.
 * It carries the option that was selected when it was queued. It does nothing if the shell was
 * disposed before it ran; otherwise it runs PreviewBuilder synchronously under a busy cursor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.h.receipt.ReportBase;

class PreviewRefreshTask implements Runnable
{
	final Shell shell;
	final ReportBase option;
	final Display display;
	final PrintParamsDialog dialog;

	PreviewRefreshTask(	PrintParamsDialog dialog,
						final Shell shell,
						final Display display,
						final ReportBase option)
	{
		this.dialog = dialog;
		this.shell = shell;
		this.display = display;
		this.option = option;
	}

	@Override
	public void run()
	{
		if (shell.isDisposed())
		{
			return;
		}
		BusyIndicator.showWhile(display, new PreviewBuilder(this));
	}
}

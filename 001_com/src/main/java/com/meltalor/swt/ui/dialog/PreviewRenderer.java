/*
 * Renders the print preview dialog's full report. It creates a text measurer at scale 1.0, lets
 * the model render with it, disposes the measurer, and hands the resulting pages to the preview
 * view.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Display;

import com.meltalor.report.TextSource;
import com.meltalor.report.paging.SwtTextMeasurer;

class PreviewRenderer implements Runnable
{
	final Display display;
	final PrintPreviewDialog dialog;

	PreviewRenderer(PrintPreviewDialog dialog, Display display)
	{
		this.dialog = dialog;
		this.display = display;
	}

	@Override
	public void run()
	{
		SwtTextMeasurer ctxt = new SwtTextMeasurer(display, 1.0f);
		TextSource printableReport = dialog.presenter.render(ctxt);
		ctxt.dispose();
		dialog.printPreview.setPages(printableReport);
	}
}

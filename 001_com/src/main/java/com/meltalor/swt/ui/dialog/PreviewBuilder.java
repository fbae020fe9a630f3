/*
 * Builds the parameters dialog's thumbnail preview and is run under a busy cursor by
 * PreviewRefreshTask. When the model accepts the option, it renders pages and brings the canvas to
 * the front. Otherwise it shows the model's label in the message panel, and the canvas receives
 * null pages.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.report.TextSource;
import com.meltalor.report.paging.SwtTextMeasurer;

class PreviewBuilder implements Runnable
{
	final PreviewRefreshTask task;

	PreviewBuilder(PreviewRefreshTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		TextSource pages = null;
		if (task.dialog.presenter.isAvailable(task.option))
		{
			SwtTextMeasurer ctxt = new SwtTextMeasurer(task.display, 1.0f);
			pages = task.option.render(ctxt, task.dialog.presenter.isExcelMode(), true);
			ctxt.dispose();
			task.dialog.previewStack.topControl = task.dialog.previewCanvas;
		}
		else
		{
			task.dialog.previewMessage.setText(task.dialog.presenter.getLabel(task.option));
			task.dialog.previewStack.topControl = task.dialog.messagePanel;
			task.dialog.messagePanel.layout();
		}
		
		task.dialog.previewCanvas.setPages(pages);
		// Laying out the holder again makes its StackLayout show the top control chosen above.
		task.dialog.previewHolder.layout();
	}
}

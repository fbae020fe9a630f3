/*
 * Action that builds a new printable report from the controller each time it runs and opens the
 * print settings view for it in the given dialog context.
 */
package com.meltalor.allocation;

import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.receipt.ReportBase;

class PrintPreviewAction extends BaseAction {
	
	final ReconcileController owner;
	final DialogContext context; 

	PrintPreviewAction(ReconcileController owner, String name, DialogContext context) {
		super(name);
		this.owner = owner;
		this.context = context;
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.PRINT_PREVIEW;		
	}

	@Override
	protected void execute() {
		ReportBase report = owner.createPrintable();
		PrintSettingsModel.show(context, report);
	}
}

/*
 * Toolbar and menu action for printing the reconcile list: it supplies print icons and a tooltip,
 * and when executed asks the controller for a new printable report and passes it to the given
 * export handler.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.receipt.ExportHandler;

class PrintListAction extends BaseAction {
	
	final ReconcileController owner;
	final ExportHandler printer; 

	PrintListAction(ReconcileController owner, String name, ExportHandler printerType) {
		super(name);
		this.owner = owner;
		this.printer = printerType;
	}

	@Override
	public IconFile getMacToolbarIcon() {
		return IconFile.MAC_PRINT;
	}

	@Override
	public String getTooltip() {
		return "Print list of transactions";
	}

	@Override
	public IconFile getNormalState() {
		return IconFile.PRINT;
	}

	@Override
	protected void execute() {
		printer.export(owner.createPrintable());
	}
}

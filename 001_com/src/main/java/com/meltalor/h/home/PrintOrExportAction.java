/*
 * Prints or exports the owning contact list panel, in one output format, through the handler the
 * host keeps for that format.
 */
package com.meltalor.h.home;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;

/**
 * Prints or exports the contact list through the handler registered for its format.
 */
class PrintOrExportAction extends BaseAction {

	/**
	 * The key used to look up the handler in host.extras on each run.
	 */
	final OutputFormat format;
	final ContactListPanel owner;

	PrintOrExportAction(ContactListPanel owner, String title, OutputFormat format) {
		super(title);
		this.owner = owner;
		this.format = format;
	}

	@Override
	protected void execute() {
		// A fresh report is built on each run, so it lists the contacts shown at click time.
		((ExportHandler) owner.host.extras.get(format)).export(owner.createListAction());
	}
}

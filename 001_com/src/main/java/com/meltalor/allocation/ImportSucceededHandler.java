/*
 * Runs after a successful import save. It clears the controller's changed flag and reports a
 * bank-import-succeeded event.
 */
package com.meltalor.allocation;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ResultHandler;

class ImportSucceededHandler extends ResultHandler {

	final BankImportController owner;

	ImportSucceededHandler(BankImportController owner, boolean sync) {
		super(sync);
		this.owner = owner;
	}

	@Override
	public void handleResult(Object result) {
		owner.changed = false;
		EventReporter.report("", EventType.BANK_IMPORT_SUCCEEDED);
	}

}

/*
 * Runs the four export writes in a fixed order and stores an IOException in failed[0] instead of
 * throwing it. The dialog runs this task under a busy cursor and reads that slot afterwards.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.Log;
import com.meltalor.business.ContactType;

import app.date.SimpleDate;

import java.io.File;
import java.io.IOException;

class ExportTask implements Runnable {

	final ExportDataDialog dialog;
	final File folder;
	final SimpleDate fromDate;
	final SimpleDate toDate;
	final IOException[] failed;
	
	ExportTask(ExportDataDialog dialog, File folder, SimpleDate fromDt, SimpleDate toDt, IOException[] failed) {
		this.dialog = dialog;
		this.folder = folder;
		this.fromDate = fromDt;
		this.toDate = toDt;
		this.failed = failed;
	}

	@Override
	public void run() {
		try {
			Log.info("Export Data To: " + folder);
			
			// One name generator serves both customers and suppliers. The account generator is
			// used first by writeAccounts and then by writeTransactions.
			NameCodeGenerator nameCodes = new NameCodeGenerator();
			AccountCodeGenerator accountCodes = new AccountCodeGenerator();
			dialog.writeContacts(folder, nameCodes, ContactType.CUSTOMER);
			dialog.writeContacts(folder, nameCodes, ContactType.SUPPLIER);
			dialog.writeAccounts(folder, accountCodes);
			dialog.writeTransactions(folder, accountCodes, fromDate, toDate);
			
		} catch (IOException e) {
			// The first failure skips the remaining writes, and files already written stay in the
			// folder.
			failed[0] = e;
		}
	}
}

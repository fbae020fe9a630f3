/*
 * Save operation that turns the import table into one batch of transactions. canSave shows an
 * error and stops if the bank account is stale or any row's strategy reports a blocking message.
 * performSave asks each row's strategy for a transaction and collects the non-null ones into a
 * batch stamped with the current time. It then records the batch against the controller's output
 * set as a single session assignment.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Target;
import com.meltalor.business.history.Assignment;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.util.Clock;

import java.util.List;

class StatementImportTask extends SaveOperation {

	final BankImportController controller;

	StatementImportTask(BankImportController controller, DialogContext dialog) {
		super(dialog);
		this.controller = controller;
	}

	@Override
	protected boolean canSave() {
		// The first problem found is shown and ends the check, so rows after it are not examined.
		if (AccountLookups.isStaleAccount(session, controller.bankAccount)) {
			host.messages.showError("Account was deleted: "
					+ controller.bankAccount.getName(), "Cannot Continue");
			return false;
		}
		for (ImportRow rowDisplay : (List<ImportRow>) controller.rows) {
			String reason = rowDisplay.match.getBlockingMessage(controller.dialog.session);
			if (reason != null) {
				host.messages.showError(reason, "Cannot Continue");
				return false;
			}
		}
		return true;
	}

	@Override
	protected Object performSave() {
		Workspace session = controller.getContext().session;
		BusinessFile file = session.getFile();
		BatchBuilder bb = new BatchBuilder(file);
		for (ImportRow rowDisplay : (List<ImportRow>) controller.rows) {
			Action2 transaction = rowDisplay.match.createTransaction(file,
					controller.bankAccount, rowDisplay.transaction,
					session.getReference());
			// A strategy may yield null, and such a row adds nothing to the batch.
			if (transaction != null)
				bb.add(transaction);
		}
		ImportBatch batch = bb.build(ImportSource.IMPORT_STATEMENT, session.getReference(), Clock.now());
		Target set = controller.buildOutputSet();
		session.record(new Assignment(set, batch));
		return null;
	}

}

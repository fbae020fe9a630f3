/*
 * Save operation that turns a finished bank-import review into an import batch recorded in the
 * workspace. TransactionReview.save creates it only after its own validation passes, then calls
 * save on it. canSave rejects the import with an error dialog when the review's account, or the
 * account of any row entry, has been deleted, and otherwise defers to the base check. performSave
 * builds the batch from every review row against the review's account and registers it with the
 * session.
 */
package com.meltalor.allocation;

import com.meltalor.business.importer.ImportTransactionFactory;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.SaveOperation;
import java.util.List;

class ImportTask extends SaveOperation {

	final TransactionReview review;

	ImportTask(TransactionReview review, ScreenContext context, Workspace session, boolean closeOnSuccess) {
		super(context, session, closeOnSuccess);
		this.review = review;
	}

	@Override
	protected boolean canSave() {
		if(AccountLookups.isStaleAccount(session, review.account)) {
			host.messages.showError("Account '" + review.account.getName() + "' has been deleted. Please re-start bank import process.", "Something went wrong");
			return false;
		}
		// Only DocumentEntry rows carry an account to check. The first stale one stops the save
		// with an error.
		for(TransactionRow row : (List<TransactionRow>) review.transactions) {
			if(!(row.getEntry() instanceof DocumentEntry))
				continue;
			DocumentEntry entry = (DocumentEntry) row.getEntry();
			if(AccountLookups.isStaleAccount(session, entry.getAccount())) {
				host.messages.showError("Account '" + entry.getAccount().getName() + "' has been deleted. Please re-start bank import process.", "Something went wrong");
				return false;
			}
		}
		return super.canSave();
	}
	
	@Override
	protected Object performSave() {
		// The batch is kept on the review as well as being added to the session with its
		// serializer.
		review.importBatch = ImportTransactionFactory.importAll(review.transactions, session, review.account);
		session.addBatch(review.importBatch, new ImportActionSerializer());
		return null;
	}
	
}

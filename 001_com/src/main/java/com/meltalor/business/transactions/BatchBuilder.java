/*
 * Call add for each action in turn, then build; a failing add undoes and forgets everything added
 * so far before it rethrows.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Collects actions made one after another against a business file into a single ImportBatch, so
 * that they are recorded, applied and undone together. Each action is tried on the file as it is
 * added, so later actions see what earlier ones made (a contact created for a row, say); build
 * takes the trial changes back out again, leaving the batch to be applied when it is recorded.
 * Actions that would change nothing are left out.
 */
public class BatchBuilder {

	private final BusinessFile file;
	private final List actions = new ArrayList();

	public BatchBuilder(BusinessFile file) {
		Validate.notNull(file);
		this.file = file;
	}

	/**
	 * The action's result on the file, such as the contact it creates; null for an action that
	 * changes nothing. If the action fails, the earlier trial changes are taken back out first.
	 */
	public Object add(Action2 action) {
		Validate.notNull(action);
		// Unchanged actions are neither tried nor kept, so they never reach the batch.
		if (action.isUnchanged()) {
			return null;
		}
		try {
			// Each execute and each undo gets a fresh ChangeListener, so no change notices are
			// collected here.
			Object result = action.execute(file, new ChangeListener());
			// The action is recorded only after execute returns, so a failing action is not undone
			// with the others.
			actions.add(action);
			return result;
		} catch (RuntimeException e) {
			undoAll();
			actions.clear();
			throw e;
		}
	}

	/**
	 * The batch of the actions added so far, in the order they were added. The file is left as it
	 * was before the first add.
	 */
	public ImportBatch build(ImportSource source, String userName, Date date) {
		undoAll();
		return new ImportBatch(userName, date, actions, source);
	}

	private void undoAll() {
		ChangeListener changes = new ChangeListener();
		// Undone newest first, since a later action may rest on what an earlier one made, such as
		// a contact it created.
		for (int i = actions.size() - 1; i >= 0; i--) {
			((Action2) actions.get(i)).undo(file, changes);
		}
	}
}

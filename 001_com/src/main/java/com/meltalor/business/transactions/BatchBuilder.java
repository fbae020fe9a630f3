package com.meltalor.business.transactions;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Collects the actions made against one business file into a single ImportBatch, so that they are
 * recorded, applied and undone together. Actions that would change nothing are left out.
 */
public class BatchBuilder {

	private final List actions = new ArrayList();

	public BatchBuilder(BusinessFile file) {
		// The actions are made against this file; the batch itself is applied when it is executed.
		Validate.notNull(file);
	}

	public void add(Action2 action) {
		Validate.notNull(action);
		if (!action.isUnchanged()) {
			actions.add(action);
		}
	}

	/**
	 * The batch of the actions added so far, in the order they were added.
	 */
	public ImportBatch build(ImportSource source, String userName, Date date) {
		return new ImportBatch(userName, date, actions, source);
	}
}

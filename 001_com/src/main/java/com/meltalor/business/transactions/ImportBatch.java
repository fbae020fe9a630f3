/*
 * Groups a list of Action2 objects into one undoable step. The constructor copies the given list
 * into an unmodifiable one, so later changes to the caller's list do not reach the batch.
 * doExecute runs each action forward, and doUndo undoes them from last to first so each undo sees
 * the state its own action left. The title and log message come from the ImportSource label.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Actions made together, by an import or a bulk change, and undone together: they run in order
 * and are undone in reverse order.
 */
public class ImportBatch extends UndoableAction {

	final List actions;
	final ImportSource source;

	public ImportBatch(String name, Date date, List actions, ImportSource source) {
		super(name, date);
		// source must be non-null because getTitle and getLogMessage read its label.
		Validate.notNull(source);
		this.actions = Collections.unmodifiableList(new ArrayList(actions));
		this.source = source;
	}

	@Override
	protected Object doExecute(BusinessFile file, ChangeListener changes) {
		for (int i = 0; i < actions.size(); i++) {
			((Action2) actions.get(i)).execute(file, changes);
		}
		return null;
	}

	@Override
	protected void doUndo(BusinessFile file, ChangeListener changes) {
		for (int i = actions.size() - 1; i >= 0; i--) {
			((Action2) actions.get(i)).undo(file, changes);
		}
	}

	public boolean isUnchanged() {
		// Only emptiness counts: a batch holding actions is treated as changed even if each action
		// inside is unchanged.
		return actions.isEmpty();
	}

	/**
	 * The changes of every action in the batch, in order.
	 */
	public List getProperties() {
		List properties = new ArrayList();
		for (int i = 0; i < actions.size(); i++) {
			properties.addAll(((Action2) actions.get(i)).getProperties());
		}
		return properties;
	}

	public List getActions() {
		return actions;
	}

	@Override
	public String getTitle() {
		return source.label;
	}

	@Override
	public String getLogMessage() {
		// For example, IMPORT_CSV with 1 action gives "Import: 1 change", and with 3 actions gives
		// "Import: 3 changes".
		return source.label + ": " + actions.size() + (actions.size() == 1 ? " change" : " changes");
	}
}

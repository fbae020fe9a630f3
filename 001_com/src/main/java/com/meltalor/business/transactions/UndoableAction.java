/*
 * Base class for actions that change a BusinessFile and can be undone, with a name and date fixed
 * at construction. execute and undo are final and wrap the subclass hooks doExecute and doUndo.
 * When an optional NumberSequenceSettings snapshot is present, it is saved before doExecute and
 * restored after doUndo. The default title and log message are built from getEntityType and
 * getEntityLabel, which throw UnsupportedOperationException unless a subclass overrides them.
 */
package com.meltalor.business.transactions;

import app.date.SimpleDate;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.util.Date;

import org.apache.commons.lang.Validate;

public abstract class UndoableAction implements Action2 {

	private final String name;

	private final Date date;

	/**
	 * Null unless the action was built as undoable or was given a snapshot; while it is null,
	 * nothing is saved or restored.
	 */
	private final NumberSequenceSettings undoState;

	public UndoableAction(String name, Date date) {
		// Defaults to no snapshot.
		this(name, date, false);
	}

	public UndoableAction(String name, Date date, boolean undoable) {
		this(name, date, createUndoState(undoable));
	}

	private static NumberSequenceSettings createUndoState(boolean undoable) {
		NumberSequenceSettings undoState = undoable ? new NumberSequenceSettings() : null;
		return undoState;
	}

	public UndoableAction(String name, Date date, NumberSequenceSettings undoState) {
		Validate.notNull(name);
		Validate.notNull(date);
		this.name = name;
		// The date is copied both on the way in and on the way out, so later changes to a caller's
		// Date object do not alter the action.
		this.date = new Date(date.getTime());
		this.undoState = undoState;
	}

	@Override
	public final Object execute(BusinessFile file, ChangeListener listener) {
		// The save comes first so that the snapshot holds the state from before doExecute changes
		// anything.
		captureState(file);
		return doExecute(file, listener);
	}

	private void captureState(BusinessFile file) {
		if (this.undoState != null) {
			this.undoState.save(file);
		}
	}

	protected abstract Object doExecute(BusinessFile file, ChangeListener listener);

	protected abstract void doUndo(BusinessFile file, ChangeListener listener);

	@Override
	public final void undo(BusinessFile file, ChangeListener listener) {
		// Restoring runs after doUndo, so the saved settings are the final state and replace
		// anything doUndo left in them.
		doUndo(file, listener);
		restoreState(file);
	}

	private void restoreState(BusinessFile file) {
		if (this.undoState != null) {
			this.undoState.restore(file);
		}
	}

	@Override
	public Date getDate() {
		return new Date(this.date.getTime());
	}

	protected String getEntityType() {
		throw new UnsupportedOperationException();
	}

	protected String getEntityLabel() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getTitle() {
		return "Edit " + getEntityType();
	}

	@Override
	public String getLogMessage() {
		return "Edited " + getEntityType() + " " + getEntityLabel();
	}

	protected FormattedPair createField(FormatKey key, Object undoState, Object redoState) {
		return new FormattedPair(key, undoState, redoState);
	}

	public NumberSequenceSettings getUndoState() {
		return this.undoState;
	}

	/**
	 * Returns null when the two dates are equal and otherwise the updated date, so callers can
	 * tell an unchanged date apart; updated must be non-null because equals is called on it.
	 */
	protected static SimpleDate changedOnly(SimpleDate original, SimpleDate updated) {
		return updated.equals(original) ? null : updated;
	}
}

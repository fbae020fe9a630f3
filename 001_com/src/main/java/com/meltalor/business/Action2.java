/*
 * Declares an undoable edit of a BusinessFile: execute applies it and reports changes to the
 * ChangeListener, and undo reverses it. The getters describe the edit for the history and the
 * user-activity views.
 */
package com.meltalor.business;

import com.meltalor.util.ChangeListener;

import java.util.Date;
import java.util.List;

/**
 * An edit of a business file that can be undone. BusinessFile.execute records it in the history
 * and runs it; undo reverses what execute did.
 */
public interface Action2 {

	Object execute(BusinessFile file, ChangeListener changes);

	void undo(BusinessFile file, ChangeListener changes);

	/**
	 * True when the action would change nothing, so it need not be recorded or run.
	 */
	boolean isUnchanged();

	Date getDate();

	/**
	 * The name of the user who made the edit.
	 */
	String getName();

	String getTitle();

	String getLogMessage();

	/**
	 * The fields that the action changes, as FormattedPairs of old and new value, for the
	 * user-activity details.
	 */
	List getProperties();

	/**
	 * These default methods are extra names that forward to getProperties, getLogMessage or
	 * getName, so an implementation only supplies those three.
	 */
	default List getRows() {
		return getProperties();
	}

	default String getReference() {
		return getLogMessage();
	}

	default String getUserName() {
		return getName();
	}

	default String getAction() {
		return getLogMessage();
	}

	default String getDescription() {
		return getName();
	}

	default String getLabel() {
		return getLogMessage();
	}
}

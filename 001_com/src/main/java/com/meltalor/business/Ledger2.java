/*
 * Undo and redo history: a list of Action2 objects plus a cursor. previousAction and nextAction
 * only move the cursor and return the action; the caller then runs its undo or execute.
 * getUndoName and getRedoName look at the same slots without moving the cursor.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The history of the actions run on a business file, for undo and redo. The actions before the
 * index have been applied; those from the index on have been reverted and can be applied again.
 * Adding an action drops those that were reverted.
 */
public class Ledger2 {

	private final List actions;
	private int index;

	public Ledger2() {
		this(new ArrayList(), 0);
	}

	/**
	 * @param index how many of the actions are applied
	 */
	public Ledger2(List actions, int index) {
		Validate.notNull(actions);
		// The index may equal the list size, which means everything is applied and nothing can be
		// redone.
		Validate.isTrue(index >= 0 && index <= actions.size());
		// Copied, so later changes to the caller's list do not alter the history.
		this.actions = new ArrayList(actions);
		this.index = index;
	}

	public void add(Action2 action) {
		Validate.notNull(action);
		// Drops the redo tail before appending. For example, with 5 actions and index 3, the last
		// 2 are removed, the new action becomes the fourth, and the index becomes 4.
		actions.subList(index, actions.size()).clear();
		actions.add(action);
		index++;
	}

	/**
	 * True when an applied action can be reverted.
	 */
	public boolean canUndo() {
		return index > 0;
	}

	/**
	 * True when a reverted action can be applied again.
	 */
	public boolean canRedo() {
		return index < actions.size();
	}

	/**
	 * The last applied action, which is now to be reverted.
	 */
	public Action2 previousAction() {
		Validate.isTrue(canUndo());
		// Pre-decrement: with index 3 this returns actions[2] and leaves index at 2, so a
		// following nextAction returns the same action.
		return (Action2) actions.get(--index);
	}

	/**
	 * The first reverted action, which is now to be applied again.
	 */
	public Action2 nextAction() {
		Validate.isTrue(canRedo());
		// Post-increment: with index 2 this returns actions[2] and leaves index at 3.
		return (Action2) actions.get(index++);
	}

	/**
	 * The name of the action that would be reverted, or null.
	 */
	public String getUndoName() {
		return canUndo() ? ((Action2) actions.get(index - 1)).getTitle() : null;
	}

	/**
	 * The name of the action that would be applied again, or null.
	 */
	public String getRedoName() {
		return canRedo() ? ((Action2) actions.get(index)).getTitle() : null;
	}

	public List getHistory() {
		// Read-only, but it reflects later add, clear and truncation.
		return Collections.unmodifiableList(actions);
	}

	public List getTransactions() {
		return getHistory();
	}

	public int getIndex() {
		return index;
	}

	public int size() {
		return actions.size();
	}

	public void clear() {
		actions.clear();
		index = 0;
	}
}

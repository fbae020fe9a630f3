/*
 * Keeps a list of states and the index of the current one. push, goBack and goForward move the
 * index and apply the state they land on. The constructor adds the first state, so the list is
 * never empty and position always lies within it. canUndo and undo are other names for going back.
 */
package com.meltalor.ui;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Back and forward through the states a screen has shown. The states before position can be gone
 * back to, those after it forward to; pushing a state drops the forward ones.
 */
public class UndoHistory {
	private final List states = new ArrayList();
	private int position = 0;

	/**
	 * The first state is applied at once.
	 */
	public UndoHistory(HistoryState initial) {
		Validate.notNull(initial);
		states.add(initial);
		initial.apply();
	}

	/**
	 * Applies state and makes it the current step. A state that matches the current one replaces
	 * it instead of adding a step.
	 */
	public void push(HistoryState state) {
		Validate.notNull(state);
		// Example: states [A, B, C] at position 1. Pushing a D that does not match B drops C,
		// giving [A, B, D] at position 2.
		if (state.matches(getCurrent())) {
			// Replacing the current step keeps the forward states.
			states.set(position, state);
		} else {
			states.subList(position + 1, states.size()).clear();
			states.add(state);
			position++;
		}
		state.apply();
	}

	public HistoryState getCurrent() {
		return (HistoryState) states.get(position);
	}

	public boolean canGoBack() {
		return position > 0;
	}

	public boolean canGoForward() {
		return position < states.size() - 1;
	}

	public void goBack() {
		if (!canGoBack()) {
			// Going back from the first state, or forward from the last, throws instead of doing
			// nothing.
			throw new IllegalStateException();
		}
		position--;
		getCurrent().apply();
	}

	public void goForward() {
		if (!canGoForward()) {
			throw new IllegalStateException();
		}
		position++;
		getCurrent().apply();
	}

	public boolean canUndo() {
		return canGoBack();
	}

	public void undo() {
		goBack();
	}
}

/*
 * Drives UndoHistory with views that add their name to shown whenever applied, so shown traces
 * every state the history moves to through back, forward, push and undo.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UndoHistoryTest {
	final List shown = new ArrayList();

	/**
	 * matches compares names through the other state's toString, so two separate views with one
	 * name count as the same state.
	 */
	HistoryState view(String name) {
		return new HistoryState() {
			public void apply() { shown.add(name); }
			public boolean matches(HistoryState other) { return other.toString().equals(name); }
			public String toString() { return name; }
		};
	}

	@Test
	void backAndForwardRevisitTheViewsAndANewViewDropsTheForwardOnes() {
		UndoHistory history = new UndoHistory(view("Home"));
		history.push(view("Accounts"));
		history.push(view("Contacts"));
		history.goBack();
		history.goBack();
		assertFalse(history.canGoBack());
		history.goForward();
		history.push(view("Reports"));

		// Trace: the constructor applies Home, the pushes apply Accounts and Contacts, the two
		// goBack calls apply Accounts then Home, goForward applies Accounts, and pushing Reports
		// applies it and drops the Contacts step.
		assertEquals(List.of("Home", "Accounts", "Contacts", "Accounts", "Home", "Accounts", "Reports"), shown);
		assertFalse(history.canGoForward());
		history.goBack();
		assertEquals("Accounts", shown.get(shown.size() - 1));
		// From Reports, one goBack reached Accounts, another reaches Home, and a third has nothing
		// behind it and throws.
		assertThrows(IllegalStateException.class, () -> { history.goBack(); history.goBack(); });
	}

	@Test
	void aStateMatchingTheCurrentOneReplacesItInsteadOfAddingAStep() {
		UndoHistory history = new UndoHistory(view("Home"));
		history.push(view("Home"));
		assertFalse(history.canGoBack());
		history.push(view("Accounts"));
		assertTrue(history.canUndo());
		history.undo();
		assertEquals("Home", history.getCurrent().toString());
	}
}

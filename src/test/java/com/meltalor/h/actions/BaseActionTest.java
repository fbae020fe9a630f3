/*
 * Checks BaseAction's run and listener behaviour with an anonymous subclass. Its isEnabled reads a
 * shared one-element flag, and its execute records into a shared list.
 */
package com.meltalor.h.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BaseActionTest {

	@Test
	void stateChangesReachTheMenusAndDisabledActionsRefuseToRun() {
		final List events = new ArrayList();
		final boolean[] enabled = { true };
		BaseAction action = new BaseAction("Delete") {
			protected void execute() { events.add("ran"); }
			public boolean isEnabled() { return enabled[0]; }
		};
		action.addListener(args -> events.add("refreshed"));

		action.perform();
		enabled[0] = false;
		action.clearListeners();
		action.clearListeners();

		// The expected list fixes the exact order and count of calls. Once the flag is off,
		// perform throws IllegalStateException instead of silently doing nothing.
		assertEquals(List.of("ran", "refreshed", "refreshed"), events);
		assertThrows(IllegalStateException.class, action::perform);
	}
}

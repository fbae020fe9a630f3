/*
 * Checks that ListenerList delivers fired values until a listener is removed, and that
 * ChangeListener gathers values for several lists and sends every listener of each list one map
 * holding all of them.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ListenerListTest {

	@Test
	void notifiesEachListenerUntilRemoved() {
		List heard = new ArrayList();
		ListenerList list = new ListenerList();
		// The listener is kept in a variable because removal needs the same object, and each
		// evaluation of a method reference may create a new one.
		StateListener listener = heard::add;
		list.addListener(listener);

		list.fire("first");
		list.removeListener(listener);
		list.fire("second");

		assertEquals(List.of("first"), heard);
	}

	@Test
	void changeListenerTellsEveryCollectedListenerOnceWithAllValues() {
		List heard = new ArrayList();
		ListenerList accounts = new ListenerList();
		ListenerList contacts = new ListenerList();
		accounts.addListener(heard::add);
		contacts.addListener(heard::add);

		ChangeListener changes = new ChangeListener();
		changes.putValue(accounts, "account", "Bank");
		changes.putValue(contacts, "contact", "Smith");
		changes.notifyChanged();

		assertEquals(2, heard.size());
		assertEquals(Map.of("account", "Bank", "contact", "Smith"), heard.get(0));
		// Both listeners get equal maps holding the account and the contact value together, not
		// only their own list's value.
		assertEquals(heard.get(0), heard.get(1));
	}
}

/*
 * Holds a set of StateListeners and calls each of them with an argument when notified. A
 * dispatching flag blocks adding, removing and nested notification while a round is running, so a
 * listener that touches this list from inside stateChanged gets IllegalStateException. The many
 * short methods forward to add, remove or notify.
 */
package com.meltalor.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class ListenerList implements ChangeSource {
	/**
	 * Because this is a HashSet, a listener added twice is called only once per round, and the
	 * order of calls is not fixed.
	 */
	private final Set listeners = new HashSet();
	private boolean dispatching = false;

	@Override
	public synchronized void addListener(StateListener listener) {
		checkNotDispatching();
		Validate.notNull(listener);
		listeners.add(listener);

	}

	private void checkNotDispatching() {
		if (dispatching)
			throw new IllegalStateException();
	}

	public void addAllListeners(ListenerList notifier) {
		checkNotDispatching();
		// Copies the other list's current listeners; changes made to either list afterwards are
		// not shared.
		listeners.addAll(notifier.listeners);
	}

	@Override
	public synchronized void removeListener(StateListener listener) {
		checkNotDispatching();
		listeners.remove(listener);
	}

	/**
	 * The no-argument form passes null to every listener.
	 */
	public void notifyStateChanged() {
		notifyStateChanged(null);
	}

	// Other spellings that callers use.
	public void add(StateListener listener) { addListener(listener); }
	public void remove(StateListener listener) { removeListener(listener); }
	public void fire() { notifyStateChanged(); }
	public void fire(Object args) { notifyStateChanged(args); }
	public void notifyListeners() { notifyStateChanged(); }
	public void notifyListeners(Object args) { notifyStateChanged(args); }
	public void fireChanged() { notifyStateChanged(); }
	public void fireChanged(Object args) { notifyStateChanged(args); }
	public void fireStateChanged() { notifyStateChanged(); }
	public void fireStateChanged(Object args) { notifyStateChanged(args); }
	public void set(Object args) { notifyStateChanged(args); }
	public void refresh() { notifyStateChanged(); }
	public void fireChange(Object args) { notifyStateChanged(args); }

	// The listeners can't be changed, nor notified again, while a notification is being dispatched.
	public synchronized void notifyStateChanged(Object args) {
		checkNotDispatching();
		// The flag is set after the check and cleared in finally, so an exception from a listener
		// ends the round and skips the remaining listeners, but the list stays usable.
		dispatching = true;
		try {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				StateListener listener = (StateListener) iter.next();
				listener.stateChanged(args);
			}
		} finally {
			dispatching = false;
		}
	}

}

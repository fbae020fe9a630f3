/*
 * Copies listeners from several ListenerLists into a list of its own and stores values under keys.
 * notifyChanged sends the whole value map to every collected listener in a single round. Listeners
 * are copied at the time they are added, so any added to a source list later are never notified.
 */
package com.meltalor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a map of keys to values and the listeners to notify about them, added
 * either directly (via the addListeners method) or together with a value (via the putValue method).
 */
public class ChangeListener {
	private final ListenerList listeners = new ListenerList();
	private final Map values = new HashMap();

	public void addListeners(ListenerList listener) {
		listeners.addAllListeners(listener);
	}

	public void putValue(ListenerList valueListeners, Object key, Object val) {
		addListeners(valueListeners);
		values.put(key, val);
	}

	public void notifyChanged() {
		listeners.notifyStateChanged(values);
	}
}

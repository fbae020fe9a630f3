package com.meltalor.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class StateNotifier implements ChangeSource {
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

	public void addAllListeners(StateNotifier notifier) {
		checkNotDispatching();
		listeners.addAll(notifier.listeners);
	}

	@Override
	public synchronized void removeListener(StateListener listener) {
		checkNotDispatching();
		listeners.remove(listener);
	}

	public void notifyStateChanged() {
		notifyStateChanged(null);
	}

	// The listeners can't be changed, nor notified again, while a notification is being dispatched.
	public synchronized void notifyStateChanged(Object args) {
		checkNotDispatching();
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

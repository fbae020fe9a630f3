/*
 * add is a default that forwards to addListener, so implementations supply only addListener and
 * removeListener.
 */
package com.meltalor.util;

/**
 * Something whose state changes can be watched: each added listener's stateChanged is called on
 * every change until it is removed.
 */
public interface ChangeSource {
	void addListener(StateListener listener);

	void removeListener(StateListener listener);

	default void add(StateListener listener) {
		addListener(listener);
	}
}

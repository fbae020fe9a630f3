/*
 * A callback that receives the new state, of type T, whenever it changes.
 */
package com.meltalor.util;

/**
 * Receives state change notifications.  Listeners are kept in a set, so they must have
 * equals() and hashCode().
 */

public interface StateListener<T> {
	void stateChanged(T args);

}

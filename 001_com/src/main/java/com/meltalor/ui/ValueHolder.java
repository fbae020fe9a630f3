/*
 * setValue stores the value before firing, so a listener that reads getValue sees the new value.
 * Setting the same value again still fires.
 */
package com.meltalor.ui;

import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

/**
 * Holds one value, null until set; listeners hear each new value.
 */
public class ValueHolder {
	private Object value;
	private final ListenerList listeners = new ListenerList();

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		listeners.fire(value);
	}

	public ChangeSource getListeners() {
		return listeners;
	}
}

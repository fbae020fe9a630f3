/*
 * Passes each SWT event it receives, unchanged, to the given SolarSleak instance's onEventA.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateA implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateA(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventA(event);
	}
}

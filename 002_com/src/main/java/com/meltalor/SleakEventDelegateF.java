/*
 * Calls the given SolarSleak's onEventF for each SWT event, without passing the event on.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateF implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateF(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventF();
	}
}

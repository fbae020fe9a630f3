/*
 * Calls the given SolarSleak's onEventE for each SWT event, without passing the event on.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateE implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateE(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventE();
	}
}

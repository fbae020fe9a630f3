/*
 * Calls the given SolarSleak's onEventG for each SWT event, without passing the event on.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateG implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateG(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventG();
	}
}

/*
 * Calls the given SolarSleak's onEventC for each SWT event, without passing the event on.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateC implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateC(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventC();
	}
}

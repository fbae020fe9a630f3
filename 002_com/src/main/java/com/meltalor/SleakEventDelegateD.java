/*
 * Calls the given SolarSleak's onEventD for each SWT event, without passing the event on.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SleakEventDelegateD implements Listener {
	final SolarSleak delegate;
	SleakEventDelegateD(SolarSleak sl) {
		this.delegate = sl;
	}
	@Override
	public void handleEvent(Event event) {
		delegate.onEventD();
	}
}

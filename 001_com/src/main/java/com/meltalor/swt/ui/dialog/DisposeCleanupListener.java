/*
 * Calls stop on the owning AboutDialog's update service when the watched widget is disposed, which
 * ties the service's lifetime to that widget.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanupListener implements DisposeListener {
	final AboutDialog owner;

	DisposeCleanupListener(AboutDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent arg0) {
		owner.updateService.stop();
	}
}

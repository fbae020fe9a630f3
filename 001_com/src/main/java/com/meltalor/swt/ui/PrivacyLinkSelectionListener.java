package com.meltalor.swt.ui;

import com.meltalor.UrlConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the privacy policy URL in the web browser
 */
class PrivacyLinkSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	PrivacyLinkSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The window's shell is the parent for opening the privacy URL; the selection event is not
		// read.
		SwtUiUtils.openUrl(window.getShell(), UrlConstants.getPrivacyUrl());
	}
}

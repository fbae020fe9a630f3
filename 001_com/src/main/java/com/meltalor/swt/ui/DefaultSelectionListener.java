package com.meltalor.swt.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Only default selection, such as double-click or Enter, opens the selected business.
 */
class DefaultSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 */
	DefaultSelectionListener(WelcomeWindow window) {
		this.window = window;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		window.openSelectedBusiness();
	}
}

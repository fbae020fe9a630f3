package com.meltalor.swt.ui;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Passes the list captured at construction on every selection; the event is not read.
 */
class ListSelectionListener extends SelectionAdapter {
	/** Outer class instance */
	final WelcomeWindow window;
	/** List handed to the window on selection */
	final List list;

	/**
	 * Creates a new listener.
	 * @param window Outer class instance
	 * @param list List handed to the window on selection
	 */
	ListSelectionListener(WelcomeWindow window, List list) {
		this.window = window;
		this.list = list;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		window.showPaymentHistory(list);
	}
}

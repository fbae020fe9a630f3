/*
 * Closes the main window when run, and reports Alt+F4 as its shortcut.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;

/**
 * This closes the window.
 */
class CloseAction extends Action {
	final MainWindow owner;

	CloseAction(MainWindow owner, String label) {
		super(label);
		this.owner = owner;
 	}
	
	@Override
	public void run() {
		owner.close();
	}

	@Override
	public int getAccelerator() {
		// The modifier and key are combined into one bit mask.
		return SWT.ALT | SWT.F4;
	}
}

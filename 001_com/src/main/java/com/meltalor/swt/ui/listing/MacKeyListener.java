/*
 * Toggles the selected row when space is pressed. When full keyboard access is on, space is left
 * to SWT's own handling of the focused control.
 */
package com.meltalor.swt.ui.listing;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.SwtHackUtils;

/**
 * The space key toggles the selected row, unless full keyboard access leaves it to SWT.
 */
class MacKeyListener extends KeyAdapter {
	final TransactionTable view;

	MacKeyListener(TransactionTable view) {
		this.view = view;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.keyCode == ' ' && !SwtHackUtils.isFullKeyboardAccessEnabled(view.getTable().getDisplay()))
			view.toggleSelectedRow();
	}
}

/*
 * Wraps a command so that run goes ahead only while the dialog's isValid returns true; otherwise
 * the call does nothing and shows no message.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.swt.ui.CommandAction;

/**
 * A dialog's menu command that runs only while the dialog's values are valid, so that nothing is
 * printed, sent or exported from a form the dialog would refuse to save.
 */
class GuardedAction extends CommandAction {

	private final BaseTitleDialog dialog;

	GuardedAction(BaseTitleDialog dialog, BaseAction command) {
		super(command);
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isValid()) {
			super.run();
		}
	}
}

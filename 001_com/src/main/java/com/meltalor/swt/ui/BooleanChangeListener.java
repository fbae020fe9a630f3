/*
 * Forwards a boolean state change from a state source to the main window controller's
 * use-recent-date setting.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class BooleanChangeListener implements StateListener {
	final OptionsDialogAction dialogAction;

	BooleanChangeListener(OptionsDialogAction dialogAction) {
		this.dialogAction = dialogAction;
	}

	public void applyUseRecentDate(Boolean state) {
  	dialogAction.owner.controller.setUseRecentDate(state.booleanValue());
	}

	@Override
	public void stateChanged(Object state) {
		// The state must be a Boolean; a null state fails when it is unboxed.
		applyUseRecentDate((Boolean )state);
	}

	}

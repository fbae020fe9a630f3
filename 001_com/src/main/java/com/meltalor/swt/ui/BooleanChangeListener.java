package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

class BooleanChangeListener implements StateListener {
	final OptionsDialogAction dialogAction;

	BooleanChangeListener(OptionsDialogAction dialogAction) {
		this.dialogAction = dialogAction;
	}

	public void applyOfflineMode(Boolean state) {
  	dialogAction.owner.controller.setOfflineMode(state.booleanValue());
	}

	@Override
	public void stateChanged(Object state) {
		// The state must be a Boolean, and a null state throws NullPointerException on unboxing.
		applyOfflineMode((Boolean )state);
	}

	}

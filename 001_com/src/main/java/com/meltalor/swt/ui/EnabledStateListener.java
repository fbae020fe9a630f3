/*
 * Keeps an action's enabled state matched to whether the controller has a file open.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

import org.eclipse.jface.action.Action;

class EnabledStateListener implements StateListener {
	final Action action;
	final MainWindow owner;

	EnabledStateListener(MainWindow owner, Action action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void stateChanged(Object state) {
		// The incoming state is ignored; only the controller's open flag is consulted.
		action.setEnabled(owner.controller.isOpen());
	}
	}

package com.meltalor.ui;

import com.meltalor.business.Job;
import com.meltalor.business.history.SettingsActions;
import com.meltalor.util.StateListener;

/**
 * Applies each Job selected in the picker to the settings. The work runs on a new task from the
 * screen's tasks.
 */
class CustomerChangeListener implements StateListener {
	final DialogContext screen;
	final SettingsActions settingsActions;
	final SessionController controller;

	CustomerChangeListener(SessionController controller1, DialogContext screen1, SettingsActions settingsActions1) {
		this.controller = controller1;
		this.screen = screen1;
		this.settingsActions = settingsActions1;
	}

	public void onCustomerChanged(Job customer) {
		screen.tasks.newTask(true)
				.enqueueRunnable(new ApplyChangeRunnable(this, customer));
	}

	@Override
	public void stateChanged(final Object obj) {
		// The payload must be a Job; anything else throws ClassCastException.
		final Job customer = (Job) obj;
		onCustomerChanged(customer);
	}
}

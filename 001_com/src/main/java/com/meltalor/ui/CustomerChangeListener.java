/*
 * Listens to a job picker's selection notifier and, for each selected job, starts a new task on
 * the picker's screen that stores the job through SettingsActions via ApplyChangeRunnable.
 */
package com.meltalor.ui;

import com.meltalor.business.Job;
import com.meltalor.business.history.SettingsActions;
import com.meltalor.util.StateListener;

class CustomerChangeListener implements StateListener {
	final DialogContext screen;
	final SettingsActions settingsActions;
	final SessionController controller;

	CustomerChangeListener(SessionController controller, DialogContext screen, SettingsActions settingsActions) {
		this.controller = controller;
		this.screen = screen;
		this.settingsActions = settingsActions;
	}

	public void onJobChanged(Job job) {
		screen.tasks.newTask(true)
				.enqueueRunnable(new ApplyChangeRunnable(this, job));
	}

	@Override
	public void stateChanged(final Object obj) {
		// The event object must be a Job; anything else fails this cast with ClassCastException.
		final Job job = (Job) obj;
		onJobChanged(job);
	}
}

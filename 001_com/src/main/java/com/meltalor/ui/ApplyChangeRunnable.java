/*
 * Task body that writes the chosen job to the file's settings through the listener's
 * SettingsActions; CustomerChangeListener queues it.
 */
package com.meltalor.ui;

import com.meltalor.business.Job;

class ApplyChangeRunnable implements Runnable {
	final Job job;
	final CustomerChangeListener listener;

	ApplyChangeRunnable(CustomerChangeListener customerChangeListener, Job job) {
		this.listener = customerChangeListener;
		this.job = job;
	}

	@Override
	public void run() {
		listener.settingsActions.setSettings(job);
	}
}

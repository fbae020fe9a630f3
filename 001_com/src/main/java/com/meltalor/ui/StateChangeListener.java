/*
 * setUiThread sets a static executor, which each listener copies when it is constructed.
 * stateChanged wraps the call to handleStateChange in a task for the copied executor.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

import java.util.concurrent.Executor;

/**
 * Base for the listeners of the screens on the business and the network: each state change is
 * acted on in handleStateChange, which receives the arguments the change was notified with, on the
 * UI thread. Background tasks change the business on their own thread, so the change is handed to
 * the UI thread the window installs; until one is installed it is acted on at once. Each listener
 * keeps the one installed when it was made, that of the window whose views it serves.
 */
public abstract class StateChangeListener implements StateListener {

	private static Executor uiThread = Runnable::run;
	/**
	 * Because the executor is copied at construction, a later setUiThread does not affect
	 * listeners already made; one built before any install keeps running handleStateChange on the
	 * caller's thread.
	 */
	private final Executor executor = uiThread;

	public static void setUiThread(Executor executor) {
		uiThread = executor;
	}

	@Override
	public void stateChanged(final Object args) {
		// args is final so the lambda can capture it.
		executor.execute(() -> handleStateChange(args));
	}

	protected abstract void handleStateChange(Object args);
}

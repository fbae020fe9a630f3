/*
 * Thread that calls Main.fetchStartupMessage and logs any Exception rather than letting it end the
 * thread.
 */
package com.meltalor;

final class StartupMessageThread extends Thread {

	StartupMessageThread(final String name) {
		super(name);
	}

	@Override
	public void run() {
		try {
			Main.fetchStartupMessage();
		} catch(Exception ex) {
			Log.info("Startup Message Init Exception", ex);
		}
	}
}

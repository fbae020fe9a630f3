/*
 * Runnable that closes the given session controller when it runs.
 */
package com.meltalor.ui;

final class CloseTask implements Runnable {
	
	final SessionController session;
	
	CloseTask(SessionController session) {
		this.session = session;
	}
	
	@Override
	public void run() {
		session.close();
	}
}

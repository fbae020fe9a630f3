/*
 * Runnable that refreshes its payment editor each time it runs.
 */
package com.meltalor.allocation;

class RefreshTask implements Runnable {

	final PaymentEditor owner;

	RefreshTask(final PaymentEditor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.refresh();
	}
}

/*
 * Runnable that reloads the editor panel each time it runs.
 */
package com.meltalor.hmrc.vat;

class RefreshTask implements Runnable {

	final EditorPanel owner;

	RefreshTask(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.reload();
	}

}

/*
 * Runnable that empties the owning editor's comment by setting it to "".
 */
package com.meltalor.allocation;

class ClearNoteRunnable implements Runnable {

	final DocumentEditor owner;
	
	ClearNoteRunnable(DocumentEditor editor) {
		this.owner = editor;
	}

	@Override
	public void run() {
		owner.setComment("");
	}
	
}

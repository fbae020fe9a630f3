/*
 * Callback that OpenFileListener passes to ChangeDescriptions.observe; its change, add and remove
 * handlers all ignore their arguments and do nothing.
 */
package com.meltalor.ui;

import com.meltalor.util.Callback;

class NoOpListener implements Callback {
	final OpenFileListener listener;

	NoOpListener(OpenFileListener openFileListener) {
		this.listener = openFileListener;
	}

	@Override
	public void onChange(Object obj, Object obj2) {
	}

	@Override
	public void onAdd(Object obj) {
	}

	@Override
	public void onRemove(Object obj) {
	}
}

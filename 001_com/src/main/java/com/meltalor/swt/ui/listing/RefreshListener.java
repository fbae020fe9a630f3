package com.meltalor.swt.ui.listing;

import com.meltalor.business.Document;
import com.meltalor.util.StateListener;

/**
 * if the model changes we'll need to refresh the whole View
 * 
 */
class RefreshListener implements StateListener {
	private final TransactionTable view;

	RefreshListener(TransactionTable view) {
		this.view = view;
	}

	/**
	 * Any state change refreshes the whole table; the event itself is never inspected.
	 */
	public void onStateChanged( Document event ) {
		view.refresh();
	}

	@Override
	public void stateChanged(Object event) {
		// Events that are not a Document fail here with a ClassCastException.
		onStateChanged((Document) event);
	}
}

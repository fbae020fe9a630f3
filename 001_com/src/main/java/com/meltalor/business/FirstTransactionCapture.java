/*
 * Callback that stores whatever object it is handed in slot zero of a shared one-element array, so
 * Ledger.findTransaction can read the result after ChangeDescriptions.find returns.
 */
package com.meltalor.business;

import com.meltalor.util.Callback;

final class FirstTransactionCapture implements Callback {
	
	final Document[] holder;

	FirstTransactionCapture(Document[] result) {
		this.holder = result;
	}


	public void onFound(Object obj, Object value) {
		holder[0] = (Document) obj;
	}


	public void onFound(Object value) {
		holder[0] = (Document) value;
	}


	public void onMissing(Object value) {
		holder[0] = (Document) value;
	}
}

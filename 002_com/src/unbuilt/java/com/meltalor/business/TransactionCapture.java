/*
 * Puts the transaction delivered by an ActionHandler callback into slot 0 of an array the caller
 * owns, so a static lookup can return it. For a pair, the target is kept and the second value is
 * ignored.
 */
package com.meltalor.business;

import com.meltalor.util.ActionHandler;

final class TransactionCapture implements ActionHandler {
	final Transaction2[] result;

	TransactionCapture(Transaction2[] result) {
		this.result = result;
	}

	@Override
	public void onPair(Object target, Object fluff) {
		this.result[0] = (Transaction2) target;
	}

	@Override
	public void onTarget(Object target) {
		this.result[0] = (Transaction2) target;
	}

	@Override
	public void onSource(Object source) {
		this.result[0] = (Transaction2) source;
	}
}

/*
 * State listener that casts each state change to a RateSelection and applies it through the
 * allocator of the panel behind the owning action.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.util.StateListener;

class DialogResultListener implements StateListener {

	final AccountCheckAction owner;

	DialogResultListener(AccountCheckAction owner) {
		this.owner = owner;
	}

	public void onResult(RateSelection result) {
		owner.owner.allocator.apply(result);
	}

	@Override
	public void stateChanged(Object o) {
		onResult((RateSelection) o);
	}

}

package com.meltalor.allocation;

import com.meltalor.business.ExchangeRate;
import com.meltalor.util.StateListener;

/**
 * Forwards each exchange rate published by the ExchangeRateForm to
 * DocumentEditor.applyExchangeRate for the editor that owns the email action.
 */
class EmailStateListener implements StateListener<ExchangeRate> {

	final EmailCallback owner;
	
	EmailStateListener(EmailCallback cb) {
		owner = cb;
	}
	
	@Override
	public void stateChanged(ExchangeRate rate) {
		DocumentEditor.applyExchangeRate(owner.action.editor, rate);
	}

}

/*
 * Message provider that answers every request with the editor panel's balance result, which the
 * panel computes itself.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.MessageProvider;

class BalanceProvider implements MessageProvider {

	final EditorPanel owner;

	BalanceProvider(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public MessageResult getMessage() {
		return owner.getBalanceResult();
	}

}

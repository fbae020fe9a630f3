package com.meltalor.hmrc.vat;

import com.meltalor.ui.MessageLevel;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.MessageProvider;

/**
 * Message provider that returns the model details' text at NORMAL level while the panel has a
 * normal status, and null otherwise.
 */
class NormalStatusProvider implements MessageProvider {

	final EditorPanel owner;

	NormalStatusProvider(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public MessageResult getMessage() {
		if (owner.hasNormalStatus())
			return new MessageResult(
					owner.model.getDetails().text,
					MessageLevel.NORMAL,
					false);
		else
			return null;
	}

}

/*
 * Message provider that forwards each request to the editor panel's getMessageResult, leaving all
 * message logic there.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.ui.MessageResult;
import com.meltalor.ui.MessageProvider;

class OwnerBusinessProvider implements MessageProvider {

	final EditorPanel owner;

	OwnerBusinessProvider(EditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public MessageResult getMessage() {
		return owner.getMessageResult();
	}

}

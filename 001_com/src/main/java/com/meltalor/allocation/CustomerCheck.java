/*
 * Flags contact text that matches no selected contact; an empty lookup or a chosen contact passes.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;

import java.text.MessageFormat;

class CustomerCheck implements Validator {

	final PaymentEditor editor;

	CustomerCheck(PaymentEditor editor) {
		this.editor = editor;
	}

	@Override
	public MessageResult validate() {
		if (editor.getCustomerLookup().getSelectedContact() == null &&
				!"".equals(editor.getCustomerLookup().getText())) {
			// Forms that allow new contacts give a warning built by filling the text into the
			// form's prefix pattern; other forms give an error that quotes the text.
			if (editor.transaction.allowsNewContacts()) {
				String summary = MessageFormat.format(
						editor.transaction.getFormConfig().prefix,
						editor.getCustomerLookup().getText());
				return new MessageResult(summary, ActionCombo.WARNING);
			}
			String summary = "Unknown customer or supplier: '" +
				editor.getCustomerLookup().getText() + "'";
			return new MessageResult(summary, ActionCombo.ERROR);
		}
		return null;
	}

}

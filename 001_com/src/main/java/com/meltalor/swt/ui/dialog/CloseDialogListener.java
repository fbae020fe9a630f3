/*
 * Adapts the generic state callback to a typed call: stateChanged casts its argument to an
 * EmailDraft, and onEvent closes the dialog without reading that draft.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.email.EmailDraft;
import com.meltalor.util.StateListener;

/**
 * Closes the verification dialog when the verification results change.
 */
class CloseDialogListener implements StateListener { 
	final VerificationCodeDialog dialog;

	CloseDialogListener(VerificationCodeDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onEvent(EmailDraft draft) {
		dialog.close();
	}

	@Override
	public void stateChanged(Object o) {
		onEvent((EmailDraft) o);
	}
}

/*
 * Pushes the text field's full current text into the model's name on every modification, keystroke
 * by keystroke.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class NiNumberTextListener implements ModifyListener {
	private final NiNumberDialog owner;

	NiNumberTextListener(NiNumberDialog owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		this.owner.model.setName(this.owner.niNumberText.getText());
	}
}

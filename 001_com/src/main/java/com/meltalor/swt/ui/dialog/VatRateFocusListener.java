/*
 * When a rate field loses focus, its text is replaced with Formats.normalizeRate of the current
 * text, so the field shows that normalized form before OK parses it.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.Formats;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class VatRateFocusListener extends FocusAdapter {
	final Text text;
	final Dialog dialog;

	VatRateFocusListener(Dialog dialog, Text text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void focusLost(FocusEvent e) {
		text.setText(Formats.normalizeRate(text.getText()));
	}
}

/*
 * State listener that ignores the state it is sent and stores the dialog's current getText result
 * in the panel's footerText field.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.StateListener;

/**
 * Takes the text confirmed in the footer dialog into the panel.
 */
class FooterTextListener implements StateListener {
	final BusinessDetailsPanel panel;
	final FreeTextDialog dialog;

	FooterTextListener(BusinessDetailsPanel panel, FreeTextDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(Object state) {
		panel.footerText = dialog.getText();
	}
}

/*
 * Connects edits in the symbol field to CurrencyDialog.refreshFormatItems, so the format previews
 * follow every change to the symbol.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CurrencySymbolModifyListener implements ModifyListener {
	final CurrencyDialog dialog;

	CurrencySymbolModifyListener(CurrencyDialog dialog) {
		this.dialog = dialog;
	}

	public void modifyText(ModifyEvent event) {
		dialog.refreshFormatItems();
	}
}

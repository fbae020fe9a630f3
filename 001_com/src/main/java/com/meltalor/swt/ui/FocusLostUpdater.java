package com.meltalor.swt.ui;

import com.meltalor.business.TaxRate;
import com.meltalor.ui.Formats;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Reformats the discount dialog's rate field when it loses focus.
 */
class FocusLostUpdater extends FocusAdapter {
	FocusLostUpdater(DiscountDialog dialog) {
		this.dialog= dialog;
	}

final DiscountDialog dialog;

@Override
public void focusLost(FocusEvent e) {
	TaxRate rate = dialog.getDiscountRate();
	// When getDiscountRate returns null, the text is left as typed.
	if (rate != null) {
		dialog.discountField.setText(Formats.formatRate(rate));
	}
}
	}

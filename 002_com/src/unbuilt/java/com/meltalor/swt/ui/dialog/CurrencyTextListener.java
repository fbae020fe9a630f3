/*
 * Rebuilds the currency dialog's format examples each time the symbol text changes, including the
 * changes made by setText in the dialog's constructor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CurrencyTextListener implements ModifyListener {

    final CurrencyDialog dialog;

    CurrencyTextListener(final CurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(final ModifyEvent e) {
        this.dialog.updateFormatItems();
    }
}

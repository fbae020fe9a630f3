/*
 * Rewrites a VAT rate field's text in the form AmountFormat.normalize returns, each time the field
 * loses focus.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.ui.AmountFormat;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

class VatRateFocusListener extends FocusAdapter {

    final Text rateText;

    final VatRateDialog dialog;

    VatRateFocusListener(final VatRateDialog dialog, final Text rateText) {
        this.dialog = dialog;
        this.rateText = rateText;
    }

    @Override
    public void focusLost(final FocusEvent e) {

        final String text = this.rateText.getText();
        final String normalized = AmountFormat.normalize(text);

        this.rateText.setText(normalized);
    }

}

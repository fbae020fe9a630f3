/*
 * On focus loss, passes the raw year text to the TaxPeriodPicker. It then refreshes the panel, so
 * the field shows the picker's year text rather than the typed string.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.TaxPeriodPicker;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class VatPeriodFocusListener extends FocusAdapter {

    final VatPeriodComposite panel;
    final TaxPeriodPicker period;

    VatPeriodFocusListener(VatPeriodComposite panel, TaxPeriodPicker period) {
        this.panel = panel;
        this.period = period;
    }

    @Override
    public void focusLost(FocusEvent e) {
        period.setYear(panel.yearText.getText());
        panel.refresh();
    }
}

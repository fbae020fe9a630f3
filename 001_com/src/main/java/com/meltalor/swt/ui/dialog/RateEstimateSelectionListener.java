/*
 * Click handler for the refresh tool item beside the exchange rate field; it asks the form to
 * fetch a rate estimate.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RateEstimateSelectionListener extends SelectionAdapter {

    ForeignCurrencyDialog dialog;

    RateEstimateSelectionListener(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.form.fetchEstimate();
    }
}

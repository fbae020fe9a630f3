package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CurrencySelectionListener extends SelectionAdapter {
    final PurchaseInvoiceDialog dialog;
    CurrencySelectionListener(PurchaseInvoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void widgetSelected(SelectionEvent e) {
        // The link's selection text decides: "ccy" opens the currency action, any other value,
        // such as "preview", opens the print preview.
        if ("ccy".equals(e.text)) {
            dialog.model.getForeignCurrencyAction().perform();
        } else {
            dialog.model.createPrintPreviewAction(false).perform();
        }
    }
}

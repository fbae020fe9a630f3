/*
 * Opens a help page when a link in the foreign currency description is clicked. The href invpay
 * opens the invoice payment topic, and any other href opens the bank fees topic.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HelpLinkListener2 extends SelectionAdapter {

    ForeignCurrencyDialog dialog;

    HelpLinkListener2(ForeignCurrencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        String topic = "invpay".equals(e.text) ? "how-to-record-an-invoice-payment"
            : "how-to-record-bank-fees-or-interest-charges";
        SwtUiUtils.openUrl(dialog.getShell(), UrlConstants.getHelpTopicUrl(topic));
    }
}

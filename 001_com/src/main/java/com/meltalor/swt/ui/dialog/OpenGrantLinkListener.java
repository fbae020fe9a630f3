/*
 * Handles clicks on the dialog's Step 1 link: it reports a grant-link event, then opens the
 * address resolved from the owning model's reauthorise value, using the dialog's shell as the
 * parent for the open call.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.network.hmrc.HmrcNetworkService;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

@SuppressWarnings("unused")
class OpenGrantLinkListener extends SelectionAdapter {
    final HmrcAuthCodeDialog owner;

    OpenGrantLinkListener(HmrcAuthCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        EventReporter.report("", EventType.HMRC_GRANT_AUTH_LINK);
        SwtUiUtils.openUrl(owner.getShell(), HmrcNetworkService.resolveUrl(owner.model.reauthorise));
    }
}

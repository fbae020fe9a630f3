/*
 * Opens the flat rate notes help topic when the link is selected, using SwtUiUtils.openUrl with
 * the dialog's shell as parent.
 */
package com.meltalor.swt.ui;

import com.meltalor.UrlConstants;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

    class HelpLinkListener extends SelectionAdapter {
        final FlatRateSchemeDialog dialog;

        HelpLinkListener(FlatRateSchemeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // Fetched on every click rather than stored.
            String url = UrlConstants.getHelpTopicUrlFlatRateNotes();
            SwtUiUtils.openUrl(dialog.getShell(), url);
        }

    }

/*
 * Opens the CSV import help topic when a link in the dialog's help text is clicked; it stays
 * attached after the text switches to result messages, so their link opens the same topic.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.UiUtils;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class HelpLinkListener3 extends SelectionAdapter {
    final ImportDialog dialog;
    HelpLinkListener3(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        UiUtils.openHelpTopic(dialog.getShell(),
            UrlConstants.getHelpTopicImportCsvData());
    }
}

/*
 * Opens the help topic on importing CSV data, parented to the export dialog's shell, whenever the
 * widget it listens to is selected.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.UrlConstants;
import com.meltalor.swt.ui.MessageDialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportCsvHelpListener extends SelectionAdapter {

    final ExportDialog dialog;

    ImportCsvHelpListener(final ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        MessageDialogs.openHelp(this.dialog.getShell(), UrlConstants.getHelpTopicImportCsvData());
    }
}

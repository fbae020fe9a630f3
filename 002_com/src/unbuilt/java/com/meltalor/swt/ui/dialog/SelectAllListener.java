/*
 * Selects or clears all export options depending on the clicked widget's text.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectAllListener extends SelectionAdapter {

    final ExportDialog dialog;

    SelectAllListener(final ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        // Any other text, null included, means clear all.
        final boolean selected = "Select All".equals(e.text);
        this.dialog.setSelectAll(selected);
    }
}

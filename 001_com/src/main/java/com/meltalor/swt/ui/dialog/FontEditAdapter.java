/*
 * Forwards a click on the Edit Font button or link to TableOptionsDialog.chooseFont.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FontEditAdapter extends SelectionAdapter {
    final TableOptionsDialog host;

    FontEditAdapter(TableOptionsDialog host) {
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        host.chooseFont();
    }
}

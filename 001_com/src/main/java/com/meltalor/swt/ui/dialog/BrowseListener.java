/*
 * Handles the Browse button: asks the user for a file and, if one is picked, saves its folder as
 * the last directory and puts the path in the dialog's path field.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.UiUtils;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BrowseListener extends SelectionAdapter {
    final ImportDialog dialog;

    BrowseListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent se) {
        String path = UiUtils.chooseFile(dialog.getShell());
        if (path != null) {
            UiUtils.setLastDirectory(new File(path).getParent());
            dialog.pathText.setText(path);
        }
    }
}

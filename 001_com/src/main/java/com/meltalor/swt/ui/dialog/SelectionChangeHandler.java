/*
 * Handles table selection: the model first validates the current row, and an error message blocks
 * the move.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class SelectionChangeHandler implements Listener {
    final ImportStatementDialog dialog;

    SelectionChangeHandler(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        dialog.model.validate();
        if (dialog.model.getErrorMessage() != null) {
            MessageDialog.openError(dialog.getShell(), "Input is incorrect", dialog.model.getErrorMessage());
            
            // The error is shown and the table snaps back to the model's selected index, so the
            // user stays on the row that failed.
            int selectedIndex = dialog.model.getSelectedIndex();
            if (selectedIndex != -1) {
                dialog.table.setSelection(selectedIndex);
            } else {
                dialog.table.deselectAll();
            }
        } else if (dialog.table.getSelection().length > 0) {
            // The clicked index reaches the model only when there is no error and the selection is
            // not empty; refreshControls runs in both cases.
            dialog.model.selectIndex(dialog.table.getSelectionIndex());
        }
        
        dialog.refreshControls();
    }
}

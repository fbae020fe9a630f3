/*
 * Passes the new checked state of the Group similar rows box to the model's applyReviewState;
 * refreshControls later copies isReviewOnly back onto the box.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class GroupSimilarListener implements Listener {
    final ImportStatementDialog dialog;

    GroupSimilarListener(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        dialog.model.applyReviewState(dialog.groupCheckbox.getSelection());
    }
}

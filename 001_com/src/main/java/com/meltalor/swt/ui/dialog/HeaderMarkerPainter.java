/*
 * Paints an L-shaped accent mark at the top of the review stack panel, in line with the table's
 * marker line, unless the selected transaction's state is INVALID.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import com.meltalor.allocation.ReviewStatus;
import com.meltalor.allocation.TransactionRow;

class HeaderMarkerPainter implements Listener {
    final ImportStatementDialog dialog;

    HeaderMarkerPainter(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        TransactionRow currentTransaction = dialog.model.getSelectedTransaction();
        if (dialog.model.getReviewState(currentTransaction) != ReviewStatus.INVALID) {
            event.gc.setAntialias(SWT.ON);
            event.gc.setBackground(dialog.accentColor);
            // markerX stays 0 until ItemSelectionPainter paints a row; with 0 the upright covers x
            // 5 to 7 and y 0 to 27, and the foot covers x 5 to 32 and y 25 to 27.
            event.gc.fillRectangle(dialog.markerX + 5, 0, 2, 27);
            event.gc.fillRectangle(dialog.markerX + 5, 25, 27, 2);
        }
    }
}

/*
 * PaintItem handler that draws, over each row, the marker column's vertical accent line and a dot
 * on SELECTED rows, and does nothing while the selected transaction is INVALID. It also stores
 * column 0's x in dialog.markerX, which HeaderMarkerPainter reuses.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import com.meltalor.allocation.ReviewStatus;
import com.meltalor.allocation.TransactionRow;

class ItemSelectionPainter implements Listener {
    final ImportStatementDialog dialog;

    ItemSelectionPainter(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        TransactionRow currentTransaction = dialog.model.getSelectedTransaction();
        if (dialog.model.getReviewState(currentTransaction) != ReviewStatus.INVALID) {
            TableItem item = (TableItem) event.item;
            Rectangle rect = item.getBounds(0);
            dialog.markerX = rect.x;
    
            // Rows below the current one get a full-height 2-pixel line at markerX+5, while the
            // current row's line starts at its vertical middle, so the line begins at the current
            // dot; for example y=40 and height 20 give a rectangle starting at y=50.
            if (isAfterCurrent(item)) {
                event.gc.setAntialias(SWT.ON);
                event.gc.setBackground(dialog.accentColor);
                event.gc.fillRectangle(dialog.markerX + 5, rect.y, 2, rect.height);
                
            } else if (isCurrent(item)) {
                event.gc.setAntialias(SWT.ON);
                event.gc.setBackground(dialog.accentColor);
                event.gc.fillRectangle(dialog.markerX + 5, rect.y + (rect.height / 2), 2, rect.height);            
            }
            
            if (isSelected(item)) {
                event.gc.setAntialias(SWT.ON);
                event.gc.setBackground(dialog.darkColor);
                // A dark 12-pixel circle at (markerX, y+4) and an accent 8-pixel circle at
                // (markerX+2, y+6) share the centre (markerX+6, y+10), which leaves a 2-pixel dark
                // ring; that centre lines up with the line, which covers x markerX+5 to markerX+7.
                event.gc.fillOval(dialog.markerX + 2 - 2, rect.y + 6 - 2, 12, 12);
                
                event.gc.setBackground(dialog.accentColor);
                event.gc.fillOval(dialog.markerX + 2, rect.y + 6, 8, 8);                
            }
        }
    }

    private boolean isSelected(TableItem item) {
        int position = dialog.table.indexOf(item);
        return dialog.model.getReviewState(dialog.model.getTransactions().get(position)) == ReviewStatus.SELECTED;
    }

    private boolean isAfterCurrent(TableItem item) {
        if (dialog.model.getReviewState(dialog.model.getSelectedTransaction()) == ReviewStatus.INVALID) {
            return false;
        }
        
        // Table index and model index are compared directly, which relies on the rows having been
        // added in transaction order.
        return dialog.table.indexOf(item) > dialog.model.findSelectedIndex();
    }
    
    private boolean isCurrent(TableItem item) {
        if (dialog.model.getReviewState(dialog.model.getSelectedTransaction()) == ReviewStatus.INVALID) {
            return false;
        }
        
        return dialog.table.indexOf(item) == dialog.model.findSelectedIndex();
    }
}

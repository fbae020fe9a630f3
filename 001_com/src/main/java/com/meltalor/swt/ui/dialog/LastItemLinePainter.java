/*
 * Paint handler for the whole table that continues the marker line below the last row down to the
 * table's bottom edge, unless the selected transaction is INVALID.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import com.meltalor.allocation.ReviewStatus;
import com.meltalor.allocation.TransactionRow;

class LastItemLinePainter implements Listener {
    final ImportStatementDialog dialog;

    LastItemLinePainter(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        TransactionRow currentTransaction = dialog.model.getSelectedTransaction();
        if (dialog.model.getReviewState(currentTransaction) != ReviewStatus.INVALID) {
            int lastItemNum = dialog.table.getItemCount();
            TableItem lastItem = dialog.table.getItem(lastItemNum - 1);
            
            Rectangle itemBounds = lastItem.getBounds();
            int itemBottom = itemBounds.y + itemBounds.height;
            
            Rectangle firstColumnBounds = lastItem.getBounds(0);
            
            event.gc.setAntialias(SWT.ON);
            event.gc.setBackground(dialog.accentColor);
            
            // The height is the table height minus the last row's bottom, for example 300 - 180 =
            // 120 pixels; x uses column 0's offset of 5, the same as the row lines.
            event.gc.fillRectangle(firstColumnBounds.x + 5, itemBottom, 2, dialog.table.getSize().y - itemBottom);
        }
    }
}

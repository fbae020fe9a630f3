/*
 * EraseItem handler that runs for each table cell; it looks up the transaction at the item's table
 * index and paints the background from that transaction's review state.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import com.meltalor.allocation.ReviewStatus;

class ItemPaintHandler implements Listener {
    final ImportStatementDialog dialog;

    ItemPaintHandler(ImportStatementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(Event event) {
        // Suppress the native hot, selection and focus highlighting; rows are shaded by review state.
        event.detail &= ~SWT.HOT;
        event.detail &= ~SWT.SELECTED;
        event.detail &= ~SWT.FOCUSED;
    
        TableItem item = (TableItem) event.item;
        int position = dialog.table.indexOf(item);
        
        ReviewStatus status = dialog.model.getReviewState(dialog.model.getTransactions().get(position));
        Rectangle bg;
        switch (status) {
        case SELECTED:
            // The fill spans column 1 through column 4 and leaves marker column 0 unshaded, so the
            // painted line and dots stay visible.
            bg = item.getBounds(1);
            bg.add(item.getBounds(4));
                
            event.gc.setBackground(dialog.selectedColor);
            event.gc.fillRectangle(bg);
            break;
        case REVIEWED:
            bg = item.getBounds(1);
            bg.add(item.getBounds(4));
            
            event.gc.setBackground(dialog.reviewedColor);
            event.gc.fillRectangle(bg);
            return;
        case INVALID:
            // INVALID rows keep the default background but get grey text; setting FOREGROUND keeps
            // SWT's own text drawing on.
            item.setForeground(dialog.invalidColor);
            event.detail |= SWT.FOREGROUND;
            break;
        default:
            break;
        }
    }
}

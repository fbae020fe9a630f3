package com.meltalor.swt.ui.transaction;

import com.meltalor.swt.ui.MessageDialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

/** Listener that paints the background of each row and picks the foreground of selected rows. */
class RowPainter implements Listener {
    
    final TransactionTable table;
    
    /**
     * Stores the host table whose rows this listener paints.
     *
     * @param table the transaction table hosting the rows
     */
    RowPainter(final TransactionTable table) {
        this.table = table;
    }
    
    /** Paints the row background and sets the foreground, then clears the selected and focused flags. */
    @Override
    public void handleEvent(final Event event) {
        
        final TableItem item = (TableItem) event.item;
        final boolean isSelected = (event.detail & SWT.SELECTED) != 0;

        // Selected rows get the application's selected background, all others the list background.
        final int backgroundId = isSelected ? 
                MessageDialogs.SELECTED_BACKGROUND : SWT.COLOR_LIST_BACKGROUND;
        
        final Device device = event.gc.getDevice();
        // System colours are shared by the display and must not be disposed here.
        event.gc.setBackground(device.getSystemColor(backgroundId));
        event.gc.fillRectangle(event.x, event.y, event.width, event.height);
        
        if (isSelected) {
            final Color foreground;
            // Checked rows use the selected system foreground, others the table's foreground colour.
            if (item.getChecked()) {
                foreground = device.getSystemColor(MessageDialogs.SELECTED_FOREGROUND);
                
            } else {
                foreground = table.foregroundColor;
                
            }
            event.gc.setForeground(foreground);
        }
        
        // Clearing SELECTED and FOCUSED stops the platform from drawing its own selection
        // highlight and focus rectangle over the fill above.
        event.detail &= ~SWT.SELECTED;
        event.detail &= ~SWT.FOCUSED;
    }

}

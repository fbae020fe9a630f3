/*
 * Mouse-move handler for the allocation table. It finds the row under the pointer and shows that
 * row's reference label as the tooltip only while the pointer is over the first column's text; in
 * every other case it clears the tooltip.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.AllocationRow;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Tooltip listener for the item table
 */
class TableTooltipListener implements MouseMoveListener {
    final Table table;
    final AllocationDialog owner;

    TableTooltipListener(final AllocationDialog owner, final Table table) {
        this.owner = owner;
        this.table = table;
    }

    public void mouseMove(final MouseEvent e) {
        final Point eventCoordinates = new Point(e.x, e.y);
        final TableItem item = table.getItem(eventCoordinates);
        if (item != null) {
            // The row's data must be an AllocationRow; any other data object throws
            // ClassCastException.
            final AllocationRow allocationRow = (AllocationRow) item.getData();
            String accountName = allocationRow.getReferenceLabel();

            if (accountName != null && item.getTextBounds(0).contains(eventCoordinates)) {
                table.setToolTipText(accountName);
                return;
            }
        }
        // Reached when no row is hit, the label is null, or the pointer is outside column 0's
        // text.
        table.setToolTipText(null);
    }
}

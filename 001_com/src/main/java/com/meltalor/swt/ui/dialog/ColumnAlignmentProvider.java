/*
 * SelectableList of Side values whose display text is "Left" for Side.LEFT and "Right" for any
 * other value, null included; TableOptionsDialog uses it for the quantity column side.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;
import com.meltalor.business.documents.Side;

class ColumnAlignmentProvider extends SelectableList {
    final TableOptionsDialog host;

    ColumnAlignmentProvider(TableOptionsDialog host) {
        super();
        this.host = host;
    }
    
    protected String getLabel(Side alignment) {
        boolean left = alignment == Side.LEFT;
        return left ? "Left" : "Right";
    }

    @Override
    protected String formatItem(Object item) {
        return getLabel((Side) item);
    }
}

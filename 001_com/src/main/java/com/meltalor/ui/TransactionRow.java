/*
 * A Row that holds only a list and an index and reads the Action2 at that index on every call, so
 * it shows whatever the source holds there now.
 */
package com.meltalor.ui;

import com.meltalor.business.Action2;

/**
 * One user activity row of a SourceList: the date, the user and the action.
 */
final class TransactionRow implements Row {
    final SourceList list;
    final int index;

    TransactionRow(SourceList list, int index) {
        this.list = list;
        this.index = index;
    }

    @Override
    public Object getItem() {
        return list.getSource().get(index);
    }

    @Override
    public String columnText(int column) {
        // The source item must be an Action2, or the cast throws ClassCastException.
        Action2 action = (Action2) getItem();
        switch (column) {
        case 0:
            return Formats.formatDateTime(action.getDate());
        case 1:
            return action.getUserName();
        case 2:
            return action.getAction();
        default:
            // Only columns 0 to 2 exist; for example, column 3 throws here.
            throw new IllegalArgumentException("Unknown column: " + column);
        }
    }
}

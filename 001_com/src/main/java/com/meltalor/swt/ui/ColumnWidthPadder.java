/*
 * Item measure listener that adds 10 to every width reported, so columns packed from those
 * measurements come out wider by that amount.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Adds some room to each measured cell, so its text does not touch the next column.
 */
class ColumnWidthPadder implements Listener {
    public void handleEvent(Event event) {
        event.width += 10;
    }
}

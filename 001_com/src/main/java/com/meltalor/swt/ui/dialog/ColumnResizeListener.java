/*
 * Keeps one table column exactly as wide as the table's visible client area: each event it
 * receives copies the client-area width onto the column, so a 300-pixel-wide area gives a
 * 300-pixel column.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ColumnResizeListener implements Listener {
	
	final TableColumn column;
	final Table table;
	final JobDepartmentDialog dialog;
	
	ColumnResizeListener(JobDepartmentDialog dialog, TableColumn column, Table table) {
		this.dialog = dialog;
		this.column = column;
		this.table = table;
	}

	@Override
    public void handleEvent(Event event) {
        column.setWidth(table.getClientArea().width);
    }

}

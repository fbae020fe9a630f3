/*
 * Creates a table column with combo editing. The constructor builds a TableViewerColumn, sizes it
 * by the display DPI, sets its title and installs a ComboLabelProvider and a ComboEditingSupport
 * that call back into this class for the editor model, validation and text transformation.
 * getColumn, build and create all return the same TableColumn.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.Editor;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TableColumn;

public abstract class TableColumnDef {

	private final TableColumn column;

	public TableColumnDef(TableViewer viewer, ColumnSpec spec, String label,
			int width) {
		this(viewer, spec, label, width, -1);
	}

	public TableColumnDef(TableViewer viewer, ColumnSpec spec, String label,
			int width, int columnNumber) {
		TableViewerColumn viewerColumn = new TableViewerColumn(viewer,
				maskStyle(spec.style), columnNumber);

		column = viewerColumn.getColumn();
		
		Point dpi = column.getDisplay().getDPI();
		column.setWidth(SwtUiUtils.scaleX(dpi, width));
    	column.setText(label);

		viewerColumn.setLabelProvider(new ComboLabelProvider(this, spec));
		viewerColumn
				.setEditingSupport(new ComboEditingSupport(this, viewer, spec));
	}

	/**
	 * By default every text fails validation and transformText returns null, until a subclass
	 * overrides them.
	 */
	protected boolean validate(String text) {
		return false;
	}
	
	protected String transformText(String text) {
		return null;
	}
	
	private int maskStyle(int style) {
		return style & (SWT.CENTER | SWT.RIGHT | SWT.LEFT);
	}

	protected abstract Editor getModel(Object element);

	public TableColumn getColumn() {
		return column;
	}

	public TableColumn build() {
		return column;
	}

	public TableColumn create() {
		return column;
	}
}

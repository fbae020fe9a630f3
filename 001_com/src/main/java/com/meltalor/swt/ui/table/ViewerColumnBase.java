/*
 * Creates one column on a TableViewer, or on a TreeViewer for any other viewer, with a DPI-scaled
 * width and a title, and installs a ColumnTextLabels provider that calls back into this class.
 * Subclasses supply computeText and may override the foreground, font, icon key and label text;
 * the base returns null for foreground, font and icon key. Methods that reach the SWT column
 * branch on whether the wrapped column belongs to a table or a tree.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.IconFile;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;

public abstract class ViewerColumnBase {

	protected final ViewerColumn column;

	public ViewerColumnBase(ColumnViewer viewer, int style, String title,
			int width) {
		// An index of -1 appends the column at the end.
		this(viewer, style, -1, title, width);
	}

	public ViewerColumnBase(ColumnViewer viewer, int style, int index,
			String title, int width) {
		int widthPx = SwtUiUtils.scaleX(viewer.getControl().getDisplay()
				.getDPI(), width);

		if (viewer instanceof TableViewer) {
			TableViewerColumn column = new TableViewerColumn(
					(TableViewer) viewer, style, index);
			column.getColumn().setWidth(widthPx);
			column.getColumn().setText(title);
			this.column = column;
		} else {
			// Any viewer that is not a TableViewer is cast to TreeViewer, so other ColumnViewer
			// types raise ClassCastException here.
			TreeViewerColumn column = new TreeViewerColumn((TreeViewer) viewer,
					style, index);
			column.getColumn().setWidth(widthPx);
			column.getColumn().setText(title);
			this.column = column;
		}

		// This must come after column is assigned, because the provider is set on that column.
		installLabelProvider();
	}

	private void installLabelProvider() {
		column.setLabelProvider(new ColumnTextLabels(this));
	}

	public void setHeaderText(String text) {
		if (column instanceof TableViewerColumn) {
			((TableViewerColumn) column).getColumn().setText(text);
		} else {
			((TreeViewerColumn) column).getColumn().setText(text);
		}
	}

	protected Color getForeground(Object element) {
		return null;
	}

	protected Font getFont(Object element) {
		return null;
	}

	protected abstract String computeText(Object element);

	/**
	 * Returns null when getIconKey gives no key. Otherwise the image comes from the display's
	 * JFace ResourceManager, with a default image if loading fails.
	 */
	protected Image getImage(Object element) {
		IconFile iconKey = getIconKey(element);
		if (iconKey == null) {
			return null;
		}
		ImageDescriptor imageDescriptor = SwtUiUtils.iconDescriptor(iconKey);
		return JFaceResources.getResources(getDisplay()).createImageWithDefault(
				imageDescriptor);
	}

	protected Display getDisplay() {
		if(column instanceof TableViewerColumn) {
			return ((TableViewerColumn) column).getColumn().getDisplay();
		} else {
			return ((TreeViewerColumn) column).getColumn().getDisplay();
		}
	}

	protected IconFile getIconKey(Object element) {
		return null;
	}

	/**
	 * By default the label is computeText, the same text EditingSupportAdapter puts into the
	 * editor; subclasses can override this to show something different.
	 */
	protected String getLabelText(Object element) {
		return computeText(element);
	}

	public TableColumn getTableColumn() {
		if (column instanceof TableViewerColumn) {
			return ((TableViewerColumn) column).getColumn();
		}
		// Tree-backed columns have no TableColumn, so this throws.
		throw new IllegalStateException();
	}

	public TableColumn createColumn() {
		return getTableColumn();
	}
}

/*
 * Adapts a ViewerColumnBase to JFace's ColumnLabelProvider by forwarding each element's text,
 * image, foreground and font lookups to that column, so column subclasses control rendering
 * without writing their own provider.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class ColumnTextLabels extends ColumnLabelProvider {

	final ViewerColumnBase column;

	ColumnTextLabels(ViewerColumnBase column) {
		this.column = column;
	}

    public String getText(Object element) {
    	return column.getLabelText(element);
    }

    public Image getImage(Object element) {
    	return column.getImage(element);
    }

    public Color getForeground(Object element) {
    	return column.getForeground(element);
    }

    public Font getFont(Object element) {
    	return column.getFont(element);
    }
    
}

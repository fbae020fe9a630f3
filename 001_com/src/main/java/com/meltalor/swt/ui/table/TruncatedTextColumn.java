/*
 * An editable text column that provides a helper for cutting text at its first line break.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.ColumnViewer;

public abstract class TruncatedTextColumn extends EditableColumnBase {

	public TruncatedTextColumn(ColumnViewer viewer, int style, String title,
			int width) {
		super(viewer, style, title, width);
	}

	/**
	 * Example: with a line separator of "\n", "ab\ncd" becomes "ab..." and "abc" is returned
	 * unchanged. A null text throws NullPointerException.
	 */
	public static String truncateAtLineBreak(String text) {
		String lineBreak = System.getProperty("line.separator");
		int index = text.indexOf(lineBreak);
        if (index != -1) {
            return text.substring(0, index) + "...";
        }
        return text;
	}
}

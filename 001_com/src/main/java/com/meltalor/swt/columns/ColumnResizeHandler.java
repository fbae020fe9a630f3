/*
 * Callback through which ColumnResizer reports each finished row drag to its listeners.
 */
package com.meltalor.swt.columns;

/**
 * Told when a ColumnResizer's row has been dragged: the row's index, and the index of the gap it
 * was dropped in (the row count for below the last row).
 */
public interface ColumnResizeHandler {
	void onRowMoved(int fromIndex, int toIndex);
}

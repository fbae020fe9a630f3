/*
 * Immutable holder for one column's title, nominal width and right-alignment flag, used before the
 * width layout.
 */
package com.meltalor.invoiceprint;

class ColumnSpec {

	public final String name;
	public final int width;
	public final boolean rightAligned;

	ColumnSpec(String name, int width, boolean rightAligned) {
		this.name = name;
		this.width = width;
		this.rightAligned = rightAligned;
	}
}

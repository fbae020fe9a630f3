/*
 * Stores one row as a text array fixed at construction and an image array of the same length,
 * which is filled later column by column.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.graphics.Image;

/**
 * One row of a SmartCombo's list: a text, and optionally an image, for each column.
 */
public class ComboItem
{
	private final String[] texts;
	private final Image[] images;

	public ComboItem( String... texts )
	{
		// The array is kept as passed, not copied, so later changes the caller makes to it show in
		// the item.
		this.texts = texts;
		this.images = new Image[ texts.length ];
	}

	public void setImage( int column, Image image )
	{
		// A column at or beyond the text count throws ArrayIndexOutOfBoundsException here, while
		// both getters return defaults instead.
		images[ column ] = image;
	}

	/** Empty for a column the item has no text for. */
	public String getText( int column )
	{
		return column < texts.length && texts[ column ] != null ? texts[ column ] : "";
	}

	public Image getImage( int column )
	{
		return column < images.length ? images[ column ] : null;
	}

	/** Longer texts sort higher, so the widest cells of a column are the ones measured. */
	public int getSortValue( int column )
	{
		// Example: a cell reading "Cash" sorts as 4.
		return getText( column ).length();
	}
}

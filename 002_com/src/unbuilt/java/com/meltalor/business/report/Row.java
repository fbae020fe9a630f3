/*
 * A mutable report row holding cells, a style, an indent depth, a flag for rows built from
 * strings, and an optional source key. The factory methods fill in text cells, and
 * checkColumnCount tests a row against the report's column count.
 */
package com.meltalor.business.report;

import org.apache.commons.lang.Validate;

public class Row
{
	public int depth;
	public Cell[] cells;
	public RowStyle kind;
	public boolean fromStrings;
	public ReportRowKey source;

	/**
	 * Validate throws IllegalArgumentException when the style is unset, the cell count differs or
	 * any cell is null. A row whose cells were never set throws NullPointerException at
	 * cells.length.
	 */
	public void checkColumnCount( int count )
	{
		Validate.notNull( kind );
		Validate.isTrue( count == cells.length );
		checkCells();
	}

	private void checkCells()
	{
		for (Cell cell : cells)
		{
			Validate.notNull( cell );
		}
	}

	public static Row separator( int columns )
	{
		Row separator = new Row();
		separator.depth = 0;
		separator.kind = RowStyle.SEPARATOR;
		separator.setCells( blankCells( columns ) );
		return separator;
	}

	private static String[] blankCells( int columns )
	{
		String[] result = new String[columns];
		for (int i = 0; i < columns; i++)
		{
			result[i] = "";
		}
		return result;
	}

	/**
	 * Only the first cell holds the name: heading("Sales", 1, 3) gives cells Sales, empty, empty
	 * at depth 1.
	 */
	public static Row heading( String name, int depth, int columns )
	{
		Row heading = new Row();
		heading.kind = RowStyle.HEADING_MINOR;
		heading.depth = depth;
		String[] cells = blankCells( columns );
		cells[0] = name;
		heading.setCells( cells );
		return heading;
	}

	public static Row create( RowStyle kind, String... cells )
	{
		Row row = new Row();
		row.kind = kind;
		row.fromStrings = true;
		row.setCells( cells );
		return row;
	}

	public void setCells( String[] strings )
	{
		setCells( toCells( strings ) );
	}

	/**
	 * Stores the caller's array itself, so later writes to that array show up in the row.
	 */
	public void setCells( Cell[] cells )
	{
		this.cells = cells;
	}

	private static Cell[] toCells( String[] strings )
	{
		Cell[] result = new Cell[strings.length];
		for (int i = 0; i < strings.length; i++)
		{
			result[i] = Cell.ofText( strings[i] );
		}
		return result;
	}

	public String[] toStrings()
	{
		String[] strings = new String[cells.length];
		for (int i = 0; i < cells.length; ++i)
		{
			strings[i] = cells[i].toString();
		}
		return strings;
	}
}

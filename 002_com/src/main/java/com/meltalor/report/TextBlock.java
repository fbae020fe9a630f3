/*
 * Holds a row of texts as CellData entries, plus display flags. Lines go in as strings and come
 * back as a new list of the stored texts, in order.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.List;

public class TextBlock
{
	public List cells = new ArrayList();
	public boolean bold = false;
	public boolean highlighted = false;
	public boolean endsTable = false;
	/**
	 * Left out of the printed table.
	 */
	public boolean hidden = false;

	public TextBlock()
	{
	}

	public TextBlock(final List lines)
	{
		addAllLines(lines);
	}

	public void addAllLines(final List lines)
	{
		for (final Object line : lines) {
			// Every element must be a String, or the cast throws ClassCastException.
			addLine((String) line);
		}
	}

	public List getLines()
	{
		final List list = new ArrayList();
		for (final Object cell : cells) {
			list.add(((CellData) cell).text);
		}
		return list;
	}

	public void addLine(final String line)
	{
		cells.add(new CellData(line));
	}
}

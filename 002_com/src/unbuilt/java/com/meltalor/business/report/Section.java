/*
 * Groups rows under a title with a running amount total that starts at zero. Sections order by
 * priority, then by title.
 */
package com.meltalor.business.report;

import com.meltalor.business.money.Amount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class Section
	implements Comparable
{
	public Section( String title, int depth )
	{
		Validate.notNull( title );

		this.title = title;
		this.priority = depth;
	}

	public void setTotal( Amount balance )
	{
		this.total = balance;
	}

	/**
	 * Adds the amount to the total and then appends the row; appendRow alone leaves the total
	 * unchanged.
	 */
	public void addRowWithAmount( Row row, Amount amount )
	{
		total = total.add( amount );
		appendRow( row );
	}

	protected void appendRow( Row row )
	{
		rows.add( row );
	}

	/**
	 * Lower priority sorts first: priorities 0 and 2 give -2. Equal priorities fall back to
	 * String.compareTo on the titles.
	 */
	public int comparePriorityTo( Section other )
	{
		int priorityDiff = priority - other.priority;
		if (priorityDiff != 0)
		{
			return priorityDiff;
		}
		return title.compareTo( other.title );
	}

	public Amount getTotal()
	{
		return total;
	}

	/**
	 * Returns a read-only view whose backing list still grows as rows are appended.
	 */
	public List getRows()
	{
		return Collections.unmodifiableList( rows );
	}

	// implements Comparable

	@Override
    public int compareTo( Object o )
	{
		return comparePriorityTo( (Section) o );
	}

	public final String title;
	private Amount total = Amount.ZERO;
	private List rows = new ArrayList();
	private int priority;
}

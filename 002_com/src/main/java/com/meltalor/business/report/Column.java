/*
 * Holds an immutable description of one report column: its title, alignment, emphasis and width.
 * Equality and hashing both cover all four fields.
 */
package com.meltalor.business.report;

import org.apache.commons.lang.Validate;

public class Column
{
	public Column( String title, int width )
	{
		this( title, false, false, width );
	}

	/**
	 * Validate throws IllegalArgumentException on a null title or a width of zero or less, so
	 * every column that gets built has a title and a positive width.
	 */
	public Column( String title, boolean rightAligned, boolean emphasized, int width )
	{
		Validate.notNull( title );
		Validate.isTrue( width > 0 );
		this.title = title;
		this.rightAligned = rightAligned;
		this.emphasized = emphasized;
		this.width = width;
	}

	/**
	 * Hashes the same four fields that equals compares, with 1231/1237 as the true/false codes
	 * that Boolean.hashCode uses, so equal columns hash alike.
	 */
	@Override
    public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (rightAligned ? 1231 : 1237);
		result = prime * result + (emphasized ? 1231 : 1237);
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + width;
		return result;
	}

	@Override
    public boolean equals( Object obj )
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Column other = (Column) obj;
		if (rightAligned != other.rightAligned)
			return false;
		if (emphasized != other.emphasized)
			return false;
		if (title == null)
		{
			if (other.title != null)
				return false;
		}
		else if (!title.equals( other.title ))
			return false;
		if (width != other.width)
			return false;
		return true;
	}

	public final String title;
	public final boolean rightAligned;
	public final boolean emphasized;
	public final int width;
}

/*
 * Scans the combo's items array in order, comparing column 0 without regard to case; it returns
 * false when there are no rows.
 */
package com.meltalor.swt.smartcombo;

/**
 * Accepts a text equal to the first column of one of the combo's rows, ignoring case.
 */
class DefaultItemFilter implements ItemFilter
{
	final SmartCombo combo;

	DefaultItemFilter( SmartCombo combo )
	{
		this.combo = combo;
	}

	public boolean test( String text )
	{
		for ( int i = 0; i < combo.items.length; i++ )
		{
			if ( combo.items[ i ].getText( 0 ).equalsIgnoreCase( text ) )
				return true;
		}
		return false;
	}
}

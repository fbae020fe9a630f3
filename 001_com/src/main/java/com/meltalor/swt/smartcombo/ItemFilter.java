/*
 * A single-method test on a text; DefaultItemFilter is the implementation shown.
 */
package com.meltalor.swt.smartcombo;

/**
 * Tells whether a text names one of a combo's rows.
 */
public interface ItemFilter
{
	boolean test( String text );
}

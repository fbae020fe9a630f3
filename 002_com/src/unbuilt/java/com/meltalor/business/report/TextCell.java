/*
 * Wraps a fixed string and returns it unchanged from toString.
 */
package com.meltalor.business.report;

final class TextCell
	extends Cell
{
	TextCell( String string )
	{
		text = string;
	}

	@Override
	public String toString()
	{
		return text;
	}

	final String text;
}

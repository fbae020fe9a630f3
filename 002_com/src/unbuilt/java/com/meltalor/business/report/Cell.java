/*
 * Base type for report cell values, which render through toString. The static factories reject
 * null input and choose the text, money or date subclass.
 */
package com.meltalor.business.report;

import com.meltalor.business.money.Amount;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public abstract class Cell
{
	/**
	 * Package-private, so only classes in this package can subclass Cell.
	 */
	Cell()
	{
	}

	@Override
	public abstract String toString();

	public static Cell ofText( String string )
	{
		Validate.notNull( string );
		return new TextCell( string );
	}

	public static Cell ofMoney( Amount amount, boolean reversed )
	{
		Validate.notNull( amount );
		return new MoneyCell( amount, reversed );
	}

	public static Cell ofDate( SimpleDate date )
	{
		Validate.notNull( date );
		return new DateCell( date );
	}
}

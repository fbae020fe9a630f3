/*
 * Base for reports that cover dated periods. It passes the book's contact copy and address book up
 * to ReportSection and resolves period presets against today's date and the store's start date.
 * Subclasses call firstPeriod in their constructors to pick the period they report on.
 */
package com.meltalor.business.report;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.ContactInfo;
import com.meltalor.business.Currency2;
import com.meltalor.business.printing.AddressBook;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.AppClock;
import com.meltalor.util.io.LineBreakConstants;

import app.date.SimpleDate;

import java.util.List;

public abstract class PeriodReport
	extends ReportSection
{
	public PeriodReport( String title, BusinessDocument book, List columns )
	{
		this( title, book, columns, "" );
	}

	public PeriodReport( String title, BusinessDocument book, List columns, String subtitle )
	{
		super( title, subtitle, columns, book.getContactCopy(), book.getAddressBook() );
		this.book = book;
	}

	public BusinessDocument getBook()
	{
		return book;
	}

	/**
	 * Delegates to the preset, passing today's date from AppClock and the store start date. The
	 * order of the returned list is set by the preset.
	 */
	protected List periodsFor( PeriodPreset periodType )
	{
		SimpleDate today = AppClock.today();
		return periodType.periodsFor( today, book.getStore().getStartDate() );
	}

	/**
	 * When no period exists, throws IllegalArgumentException listing the preset label, the start
	 * date and today, rather than returning null. Otherwise returns the list's first element.
	 */
	protected Period firstPeriod( PeriodPreset periodType )
	{
		List periods = periodsFor( periodType );
		if (periods.isEmpty())
		{
			SimpleDate startDate = book.getStore().getStartDate();
			SimpleDate now = AppClock.today();
			StringBuffer buf = new StringBuffer( "No periods!" );
			buf.append( LineBreakConstants.SYSTEM_LINE_BREAK );
			buf.append( "  Period Type = " + periodType.label );
			buf.append( LineBreakConstants.SYSTEM_LINE_BREAK );
			buf.append( "  Start date = " + startDate );
			buf.append( LineBreakConstants.SYSTEM_LINE_BREAK );
			buf.append( "  Now = " + now );
			buf.append( LineBreakConstants.SYSTEM_LINE_BREAK );

			throw new IllegalArgumentException( buf.toString() );
		}

		return (Period) periods.get( 0 );
	}

	@Override
	public ContactInfo getSettings()
	{
		return book.getContactCopy();
	}

	@Override
	public AddressBook getLedger()
	{
		return book.getAddressBook();
	}

	/**
	 * Produces text of the form Period <start> to <end>, using AmountFormat for both dates.
	 */
	public static String describePeriod( Period p )
	{
		return "Period " + AmountFormat.format( p.start ) + " to " + AmountFormat.format( p.end );
	}

	public static String describePeriodWithCurrency( Period period, Currency2 currency )
	{
		return describePeriod( period ) + " (" + currency.code + ")";
	}

	protected BusinessDocument book;
}

/*
 * Document holding year-end postings. When the postings do not net to zero, it also names an
 * equity account that takes the balancing amount, so the list from getEntries sums to zero.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

public class EndOfYearAdjustment extends Document
{
	private final List splits;
	private final Account2 equityAccount;

	public EndOfYearAdjustment( final int id, final SimpleDate date, final List splits, final String number, final Account2 equityAccount )
	{
		super( id );

		Validate.notNull( splits );
		this.splits = splits;
		// An empty list is rejected with IllegalArgumentException. The caller's list is kept by
		// reference, so later changes to it change this document's entries.
		Validate.isTrue( !splits.isEmpty() );
		setDate(date);
		setName( "End of Year Adjustment" );
		setNumber( number );

		// When the splits already net to zero no balancing line is needed and equityAccount is
		// left null; otherwise a non-null equity account is required.
		if(sumSplits().isZero())
		{
			this.equityAccount = null;
		}
		else
		{
			Validate.notNull( equityAccount );
			this.equityAccount = equityAccount;
		}
	}

	public List getEntries()
	{
		final List list = new ArrayList();

		if(equityAccount != null)
		{
			// Example: splits summing to 150.00 add an equity posting of -150.00 at the front of
			// the list.
			list.add( new Posting( equityAccount, sumSplits().negate() ) );
		}

		list.addAll( splits );

		return list;
	}

	private Amount sumSplits()
	{
		Amount total = Amount.ZERO;

		for ( final Iterator iter = splits.iterator(); iter.hasNext(); )
		{
			final Posting split = (Posting) iter.next();

			total = total.add( split.getAmount() );
		}

		return total;
	}

	public void applyAdjustment( final TransactionVisitor visitor )
	{
		visitor.visit( this );
	}

	public Account2 getEquityAccount()
	{
		return equityAccount;
	}

	public List getSplits()
	{
		return splits;
	}
}

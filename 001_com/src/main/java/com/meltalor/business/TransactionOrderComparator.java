/*
 * Comparator that orders Documents by ascending getSequence value. compareByDate compares sequence
 * numbers, not dates, and compare casts both arguments to Document.
 */
package com.meltalor.business;

import java.util.Comparator;

public class TransactionOrderComparator implements Comparator {

	public TransactionOrderComparator()
	{
	}

	public int compareByDate( final Document d1, final Document d2 )
	{
		return ( d1.getSequence() - d2.getSequence() );
	}

	public int compare( final Object o1, final Object o2 )
	{
		return compareByDate( (Document) o1, (Document) o2 );
	}

}

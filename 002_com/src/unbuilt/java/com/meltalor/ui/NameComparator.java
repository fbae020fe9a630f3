/*
 * Orders LookupItems by name lower-cased in the English locale, so 'apple' sorts before 'Banana'
 * and names that differ only in case compare as 0.
 */
package com.meltalor.ui;

import java.util.Comparator;
import java.util.Locale;

class NameComparator implements Comparator
{
	final LineCollectionLookup owner;

	NameComparator(LineCollectionLookup owner)
	{
		this.owner = owner;
	}

	public int compare(Object object1, Object object2)
	{
		return compareByName((LookupItem)object1, (LookupItem)object2);
	}

	public int compareByName(LookupItem o1, LookupItem o2)
	{
		return o1.getName().toLowerCase(Locale.ENGLISH).compareTo(o2.getName().toLowerCase(Locale.ENGLISH));
	}
}

/*
 * Key pairing an entry type with an optional party, ordered by party code ignoring case and then
 * by entry type.
 */
package com.meltalor.business.report;

import com.meltalor.business.EntryType;
import com.meltalor.business.PartyEntry;

import org.apache.commons.lang.Validate;

public class EntryKey implements Comparable
{

	public final EntryType entry;
	public final PartyEntry company;

	public EntryKey(EntryType e, PartyEntry s)
	{
		Validate.notNull(e);
		entry = e;
		this.company = s;
	}

	public int compareKeys(EntryKey key)
	{
		int c = nameOf(company).compareToIgnoreCase(nameOf(key.company));
		if (c != 0)
			return c;
		return entry.compareTo(key.entry);
	}

	private static String nameOf(PartyEntry s)
	{
		// A null party counts as the empty code, so keys without a party sort before keys with a
		// non-empty code.
		return s == null ? "" : s.getCode();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o instanceof EntryKey)
		{
			EntryKey k = (EntryKey) o;
			// Parties are matched by identity, not by code.
			return company == k.company && entry.equals(k.entry);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return nameOf(company).hashCode() + 17 * entry.hashCode();
	}

	@Override
	public int compareTo(Object object)
	{
		return compareKeys((EntryKey) object);
	}

}

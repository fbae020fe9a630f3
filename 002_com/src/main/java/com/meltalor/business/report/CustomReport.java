/*
 * A period preset named "Custom" that holds a fixed, unmodifiable list given at construction and
 * returns that same list from periodsFor, whatever dates are passed.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomReport extends PeriodPreset
{

	private final List accounts;

	public CustomReport(List accounts)
	{
		super("Custom");
		// The list is copied before wrapping, so later changes to the caller's list don't reach
		// this preset.
		this.accounts = Collections.unmodifiableList(new ArrayList(accounts));
	}

	public CustomReport()
	{
		this(emptyAccounts());
	}

	private static List emptyAccounts()
	{
		return Collections.emptyList();
	}

	@Override
	public List periodsFor(SimpleDate current, SimpleDate firstDate)
	{
		return getAccounts();
	}

	public List getAccounts()
	{
		return accounts;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!super.equals(o))
		{
			return false;
		}
		CustomReport other = (CustomReport) o;
		return accounts.equals(other.accounts);
	}

	@Override
	public int hashCode()
	{
		return accounts.hashCode();
	}

}

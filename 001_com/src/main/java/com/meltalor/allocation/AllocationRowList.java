/*
 * A read-only list view over the model's current rows, wrapping each transaction in a new
 * AllocationRow on every get, so it follows later row rebuilds.
 */
package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;

import java.util.AbstractList;

class AllocationRowList extends AbstractList
{
	final AllocationModel owner;

	AllocationRowList (AllocationModel model)
	{
		owner = model;
	}
	
	public AllocationRow getRow (int index)
	{
		return new AllocationRow (owner, (InvoiceTransaction) owner.rows.get (index));
	}

	@Override
	public int size ()
	{
		return owner.rows.size ();
	}
	
	@Override
	public Object get (int index)
	{
		return getRow (index);
	}
}

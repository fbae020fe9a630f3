/*
 * Reads and writes FinancialYearEdit actions under the single type id 197. Each one is stored as
 * two date records encoded with IntTripleSerializer, old start first and then new start.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

import app.date.SimpleDate;

public class FinancialYearEditSerializer extends ActionSerializer
{

	@Override
	public int getTypeId()
	{
		return 197;
	}
	
	@Override
	public int[] getTypeIds()
	{
		return new int[] {197};
	}
	
	@Override
	public Class getValueClass()
	{
		return FinancialYearEdit.class;
	}
	
	protected void writeFinancialYearEdit(ObjectWriter dais,
			FinancialYearEdit e) throws IOException
	{
		// The write order (old, new) must match the read order in readEntity.
		dais.writeRecord(new IntTripleSerializer(), e.oldYearStart);
		dais.writeRecord(new IntTripleSerializer(), e.newYearStart);
	}

	@Override
	protected FinancialYearEdit readEntity(ObjectReader dais, int revision, Date time, String description)
			throws IOException
	{
		SimpleDate oldStart = (SimpleDate) dais.readRecord(new IntTripleSerializer());
		SimpleDate newStart = (SimpleDate) dais.readRecord(new IntTripleSerializer());
		// The constructor takes the new start first, so the two values read are passed in swapped
		// order.
		FinancialYearEdit edit = new FinancialYearEdit(newStart, oldStart, description, time);
		return edit;
	}

	@Override
	protected void writeEntityBase(ObjectWriter dais, UndoableAction action)
			throws IOException
	{
		writeFinancialYearEdit(dais, (FinancialYearEdit) action);
	}
}

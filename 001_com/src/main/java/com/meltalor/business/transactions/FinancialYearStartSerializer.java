/*
 * Reads and writes FinancialYearStart actions under type id 64. After the base fields it stores
 * isDelete, the adjustment snapshot (through VatEntrySerializer), the executed flag, and then the
 * new and previous start dates as IntTripleSerializer records.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.BatchSnapshot;
import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.business.serialization.VatEntrySerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

import app.date.SimpleDate;

public class FinancialYearStartSerializer extends ActionSerializer
{

	@Override
	public Class getValueClass()
	{
		return FinancialYearStart.class;
	}
	
	@Override
	protected FinancialYearStart readEntity(ObjectReader dais, int revision, Date time, String description)
			throws IOException
	{
		boolean isDelete = dais.readBoolean();
		// The read order must mirror writeFinancialYearStart field by field. Otherwise the
		// snapshot and the dates would be decoded from the wrong bytes.
		BatchSnapshot applied = (BatchSnapshot) dais.readRecord(new VatEntrySerializer());
		boolean executed = dais.readBoolean();
		SimpleDate newStart = (SimpleDate) dais.readRecord(new IntTripleSerializer());
		SimpleDate oldStart = (SimpleDate) dais.readRecord(new IntTripleSerializer());
		// The stored executed flag and snapshot let a reloaded action choose the replay path in
		// applyYearStart.
		return new FinancialYearStart(time, description, isDelete, applied, executed, newStart, oldStart);
	}

	protected void writeFinancialYearStart(ObjectWriter dais,
			FinancialYearStart s) throws IOException
	{
		dais.writeBoolean(s.isDelete);
		dais.writeRecord(new VatEntrySerializer(), s.appliedRecord);
		dais.writeBoolean(s.executed);
		dais.writeRecord(new IntTripleSerializer(), s.newYearStart);
		dais.writeRecord(new IntTripleSerializer(), s.previousYearStart);
	}

	@Override
	public int getTypeId()
	{
		return 64;
	}

	@Override
	public int[] getTypeIds()
	{
		return new int[] {64};
	}
	
	@Override
	protected void writeEntityBase(ObjectWriter dais, UndoableAction action)
			throws IOException
	{
		writeFinancialYearStart(dais, (FinancialYearStart) action);
	}
}

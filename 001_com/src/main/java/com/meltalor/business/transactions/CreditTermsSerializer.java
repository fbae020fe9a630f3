/*
 * Reads and writes CreditTerms actions. After the base fields it stores two booleans, isDelete
 * then isDefault, followed by the PaymentTerms object encoded with the collection codec.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.CollectionCodec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class CreditTermsSerializer extends ActionSerializer
{

	@Override
	public int getTypeId()
	{
		return 120;
	}
	
	@Override
	public int[] getTypeIds()
	{
		// Accepts records tagged 120 and 61 and reports 120 as its own id.
		return new int[] {120, 61};
	}
	
	@Override
	protected CreditTerms readEntity(ObjectReader dais, int version, Date date, String name)
			throws IOException
	{
		boolean isDelete = dais.readBoolean();
		boolean isDefault;
		// Records with version 61 hold no isDefault flag, so it is derived: a delete record gives
		// false and a create record gives true.
		if (version == 61)
		{
			isDefault = !isDelete;
		}
		else
		{
			isDefault = dais.readBoolean();
		}
		// The read order must mirror writeCreditTerms exactly.
		com.meltalor.business.PaymentTerms terms = (com.meltalor.business.PaymentTerms) dais.readFromAnyVersion(CollectionCodec.createSerializers());
		return new CreditTerms(terms, name, isDelete, date, isDefault);
	}
	
	protected void writeCreditTerms(ObjectWriter dais, CreditTerms g)
			throws IOException
	{
		dais.writeBoolean(g.isDelete);
		dais.writeBoolean(g.isDefault);
		dais.writeObject(g.terms, CollectionCodec.createSerializers());
	}

	@Override
	public Class getValueClass()
	{
		return CreditTerms.class;
	}
	
	@Override
	protected void writeEntityBase(ObjectWriter dais, UndoableAction action)
			throws IOException
	{
		writeCreditTerms(dais, (CreditTerms) action);
	}
}

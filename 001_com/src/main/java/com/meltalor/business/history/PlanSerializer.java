/*
 * Stores a PlanAction under type id 244 as its CurrencyFormat, written and read with FlagCodec.
 * The version argument is ignored.
 */
package com.meltalor.business.history;

import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.FlagCodec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class PlanSerializer implements Codec<PlanAction>
{	
	@Override
	public PlanAction readFrom(ObjectReader arg0, int arg1) throws IOException
	{
		// A null value read back fails in the PlanAction constructor, and a value of another type
		// fails the cast.
		return new PlanAction((CurrencyFormat) arg0.readObject(new FlagCodec()));
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] { 244 };
	}
	
	@Override
	public void writeTo(ObjectWriter arg0, PlanAction arg1) throws IOException
	{
		arg0.writeObject(new FlagCodec(), arg1.plan);
	}
	
	@Override
	public int getTypeId() {
		return 244;
	}
	
	@Override
	public Class getValueClass() {
		return PlanAction.class;
	}
}

/*
 * Encodes an HmrcResponseAction under type id 287 as an entry count. For each entry it then writes
 * the account handle via AccountRefSerializer and the category as its index in
 * ModelSerializers.hmrcBoxTypes. Two entries, for example, give the count 2, then handle, int,
 * handle, int.
 */
package com.meltalor.business.history;

import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.serialization.AccountRefSerializer;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HmrcResponseSerializer implements Codec<HmrcResponseAction>
{

	@Override
	public HmrcResponseAction readFrom(ObjectReader arg0, int arg1) throws IOException
	{
		Map responses = new HashMap();
		int size = arg0.readInt();
		for (int i = 0; i < size; i++)
		{
			// Keys are read as AccountHandle, so the map is already keyed as HmrcResponseAction
			// expects and goes through of instead of the wrapping constructor. If a handle
			// repeats, the map keeps its last category.
			AccountHandle key = (AccountHandle) arg0.readObject(new AccountRefSerializer());
			HmrcCategory value = (HmrcCategory) ModelSerializers.fromIndex(arg0.readInt(), ModelSerializers.hmrcBoxTypes);
			responses.put(key, value);
		}
		return HmrcResponseAction.of(responses);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 287 };
	}

	@Override
	public void writeTo(ObjectWriter arg0, HmrcResponseAction arg1) throws IOException
	{
		arg0.writeInt(arg1.responses.size());
		// Entries are written in HashMap iteration order, and readFrom does not depend on that
		// order.
		for (Iterator iter = arg1.responses.entrySet().iterator(); iter.hasNext();)
		{
			Entry e = (Entry) iter.next();
			arg0.writeObject(new AccountRefSerializer(), e.getKey());
			arg0.writeInt(ModelSerializers.toIndex(e.getValue(), ModelSerializers.hmrcBoxTypes));
		}
	}

	@Override
	public int getTypeId() {
		return 287;
	}

	@Override
	public Class getValueClass() {
		return HmrcResponseAction.class;
	}

}

/*
 * Writes an EntryStore under type id 277 as its key string followed by its VAT return data,
 * encoded with VatSettingsSerializer. Reading takes them back in the same order.
 */
package com.meltalor.business.history;

import com.meltalor.business.VatReturnData;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.VatSettingsSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class EntryStoreSerializer implements Codec<EntryStore>
{
	@Override
	public EntryStore readFrom(ObjectReader arg0, int arg1) throws IOException
	{
		String key = arg0.readString();
		VatReturnData entry = (VatReturnData) arg0.readObject(new VatSettingsSerializer());
		// Rebuilding through the constructor repeats its checks, so a record with a null key or a
		// null date is rejected when read.
		return new EntryStore(key, entry);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 277 };
	}

	@Override
	public void writeTo(ObjectWriter arg0, EntryStore arg1) throws IOException
	{
		arg0.writeString(arg1.key);
		arg0.writeObject(new VatSettingsSerializer(), arg1.entry);
	}

	@Override
	public int getTypeId() {
		return 277;
	}

	@Override
	public Class getValueClass() {
		return EntryStore.class;
	}
}

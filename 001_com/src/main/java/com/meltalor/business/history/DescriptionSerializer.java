/*
 * Stores a DescriptionAction under type id 254 as one int: the position of its style in
 * ReportItemCodec.memoTypes. Reading maps the int back through the same list, so that list's order
 * must stay fixed for stored records to decode.
 */
package com.meltalor.business.history;

import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.business.serialization.ReportItemCodec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class DescriptionSerializer implements Codec<DescriptionAction>
{

	@Override
	public DescriptionAction readFrom(ObjectReader reader, int version) throws IOException
	{
		// The version argument is not used, because every record of this type holds just this one
		// int.
		DescriptionStyle type = (DescriptionStyle) ModelSerializers.fromIndex(
				reader.readInt(), ReportItemCodec.memoTypes);
		return new DescriptionAction(type);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 254 };
	}

	@Override
	public void writeTo(ObjectWriter out, DescriptionAction t) throws IOException
	{
		out.writeInt(ModelSerializers.toIndex(t.entity,
				ReportItemCodec.memoTypes));
	}

	@Override
	public int getTypeId() {
		return 254;
	}

	@Override
	public Class getValueClass() {
		return DescriptionAction.class;
	}

}

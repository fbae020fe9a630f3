/*
 * Stores a SetFlagAction under type id 251 as a single boolean and reads it back in the same form.
 * The version argument is ignored, so every record of this type has the same one-field layout.
 */
package com.meltalor.business.history;

import com.meltalor.business.history.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class SetFlagSerializer implements Codec<SetFlagAction>
{
	
	@Override
	public SetFlagAction readFrom(ObjectReader reader, int version) throws IOException
	{
		boolean enabled = reader.readBoolean();
		return new SetFlagAction(enabled);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 251 };
	}

	@Override
	public void writeTo(ObjectWriter out, SetFlagAction flag) throws IOException
	{
		out.writeBoolean(flag.enabled);
	}

	@Override
	public int getTypeId() {
		return 251;
	}

	@Override
	public Class getValueClass() {
		return SetFlagAction.class;
	}
	
}

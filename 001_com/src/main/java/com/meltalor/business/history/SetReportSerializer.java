/*
 * Stores a SetReportAction under type id 215 as its document template, written and read with
 * PrintSettingsSerializer. The version argument is ignored.
 */
package com.meltalor.business.history;

import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.PrintSettingsSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class SetReportSerializer implements Codec<SetReportAction>
{

	@Override
	public SetReportAction readFrom(ObjectReader reader, int version) throws IOException
	{
		DocumentTemplate template = (DocumentTemplate) reader
				.readObject(new PrintSettingsSerializer());
		// The read template goes through the constructor, so a null template in the stream fails
		// with IllegalArgumentException.
		return new SetReportAction(template);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 215 };
	}

	@Override
	public void writeTo(ObjectWriter out, SetReportAction t) throws IOException
	{
		out.writeObject(new PrintSettingsSerializer(), t.template);
	}

	@Override
	public int getTypeId() {
		return 215;
	}

	@Override
	public Class getValueClass() {
		return SetReportAction.class;
	}
}

/*
 * Encodes a SubmitAction as its token result, via HmrcCredentialsSerializer, followed by the retry
 * boolean. It accepts records under ids 271 and 282 but always writes the current form, 282.
 */
package com.meltalor.business.history;

import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.HmrcCredentialsSerializer;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class SubmitSerializer implements Codec<SubmitAction>
{

	@Override
	public SubmitAction readFrom(ObjectReader arg0, int arg1) throws IOException
	{
		TokenResult resp = (TokenResult) arg0.readObject(new HmrcCredentialsSerializer());
		boolean retry = false;
		// the retry flag is only written from version 282 on
		if (arg1 >= 282)
			retry = arg0.readBoolean();
		// A record read under 271 has no flag, so retry stays false and the action is applied
		// through setVatToken.
		return new SubmitAction(resp, retry);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 271, 282 };
	}

	@Override
	public void writeTo(ObjectWriter arg0, SubmitAction arg1) throws IOException
	{
		arg0.writeObject(new HmrcCredentialsSerializer(), arg1.submission);
		arg0.writeBoolean(arg1.retry);
	}

	@Override
	public int getTypeId() {
		return 282;
	}

	@Override
	public Class getValueClass() {
		return SubmitAction.class;
	}

}

/*
 * Converts AccountSettingAction to and from the object stream under type id 266. writeTo stores
 * the job key through DescribedIdSerializer and then the flag, and readFrom reads them back in
 * that same order, so the two methods must change together.
 */
package com.meltalor.business.history;

import com.meltalor.business.JobKey;
import com.meltalor.business.history.serialization.Codec;
import com.meltalor.business.serialization.DescribedIdSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Stores the default job, by key and possibly null, then the flag.
 */
public class AccountSettingSerializer implements Codec<AccountSettingAction>
{

	@Override
	public AccountSettingAction readFrom(ObjectReader in, int version) throws IOException
	{
		// The version argument is not consulted, so every stored version is read the same way.
		JobKey settings = (JobKey) in.readObject(new DescribedIdSerializer());
		boolean flag = in.readBoolean();
		return new AccountSettingAction(settings, flag);
	}

	@Override
	public void writeTo(ObjectWriter out, AccountSettingAction action) throws IOException
	{
		out.writeObject(new DescribedIdSerializer(), action.settings);
		out.writeBoolean(action.flag);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] { 266 };
	}

	@Override
	public int getTypeId() {
		return 266;
	}

	@Override
	public Class getValueClass() {
		return AccountSettingAction.class;
	}
}

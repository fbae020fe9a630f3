/*
 * Callback that, when applied, adds a VAT return entry to the file's VAT return registry under a
 * string key.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.VatReturnData;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class EntryStore implements Callback<BusinessFile>
{
	final VatReturnData entry;
	final String key;

	public EntryStore(String key, VatReturnData data)
	{
		// data.date is read before any check, so a null data throws NullPointerException rather
		// than IllegalArgumentException.
		Validate.notNull(data.date);
		Validate.notNull(key);
		this.entry = data;
		this.key = key;
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		changed.vatReturns.add(key, entry);
		return null;
	}
}

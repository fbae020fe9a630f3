/*
 * Callback that, when applied, sets the file's VAT-enabled flag to a fixed value.
 * SetFlagSerializer stores that value as one boolean.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class SetFlagAction implements Callback<BusinessFile>
{

	final boolean enabled;

	public SetFlagAction(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		changed.setVatEnabled(enabled);
		return null;
	}
	
}

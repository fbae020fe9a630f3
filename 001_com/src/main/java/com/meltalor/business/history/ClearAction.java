/*
 * Callback that, when applied, calls undo on the given business file and returns null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class ClearAction implements Callback<BusinessFile>
{
	@Override
	public Object apply(BusinessFile file)
	{
		file.undo();
		return null;
	}
}

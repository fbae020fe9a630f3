/*
 * Callback that, when applied, calls redo on the given business file and returns null.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.util.io.Callback;

public class ReloadAction implements Callback<BusinessFile> {

	@Override
	public Object apply(BusinessFile file) {
		file.redo();
		return null;
	}

}

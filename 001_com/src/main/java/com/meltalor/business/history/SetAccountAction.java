/*
 * Callback that applies a band to a business file in one of two ways. If immediate is set, the
 * band becomes the current operation. Otherwise it becomes the first band of the format settings,
 * which are read, changed and written back.
 */
package com.meltalor.business.history;

import com.meltalor.business.Band;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.util.io.Callback;

public class SetAccountAction implements Callback<BusinessFile> {

	public final Band logo;
	private final boolean immediate;

	public SetAccountAction(Band logo, boolean immediate) {
		this.logo = logo;
		this.immediate = immediate;
	}

	@Override
	public Object apply(BusinessFile changed) {
		if (immediate) {
			changed.setCurrentOperation(this.logo);
		} else {
			DocumentTemplate under = (changed.getFormatSettings());
			under.setFirstBand(logo);
			changed.setFormatSettings(under);
		}
		return null;
	}
}

package com.meltalor.business.history;

import com.meltalor.business.Band;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.util.io.Callback;

public class SetAccountAction implements Callback<BusinessFile> {

	public final Band account;
	private final boolean immediate;

	public SetAccountAction(Band account, boolean immediate) {
		this.account = account;
		this.immediate = immediate;
	}

	@Override
	public Object apply(BusinessFile changed) {
		// When immediate, sets the file's current operation. Otherwise the band becomes the
		// template's first band.
		if (immediate) {
			changed.setCurrentOperation(this.account);
		} else {
			DocumentTemplate under = (changed.getFormatSettings());
			under.setFirstBand(account);
			changed.setFormatSettings(under);
		}
		return null;
	}
}

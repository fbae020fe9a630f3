/*
 * Receives the result of the background status fetch for a VAT return that is not open, and opens
 * a comparison screen for that return's period.
 */
package com.meltalor.h.home;

import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ResultHandler;
import com.meltalor.allocation.VatReturnComparison;

import java.util.Map;

class ObligationsCallback extends ResultHandler {
	final VatReturn returnRecord;
	final ReturnActionItem parent;

	ObligationsCallback(ReturnActionItem parent, VatReturn returnRecord) {
		super();
		this.parent = parent;
		this.returnRecord = returnRecord;
	}

	public void onObligationsFetched(Map obligations) {
		// The screen is created under the page's workspace. The presenter is built from the
		// fetched map and the return's period, then registered in the host dispatcher's registry
		// for its class.
		DialogContext presenterContext = ((VatReturnsPage) parent.page).host.createScreen(parent.page.context,
				VatReturnComparison.class);
		VatReturnComparison presenter = new VatReturnComparison(presenterContext, obligations,
				returnRecord.period);
		((VatReturnsPage) parent.page).host.dispatcher.registryFor(VatReturnComparison.class).put(presenter);
	}

	@Override
	public void handleResult(Object obj) {
		onObligationsFetched((Map) obj);
	}
}

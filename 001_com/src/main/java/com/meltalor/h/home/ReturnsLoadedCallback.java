/*
 * Reacts to a newly loaded list of VAT returns. The first list builds the page's table and is
 * reported as an event; later lists only replace the table's rows.
 */
package com.meltalor.h.home;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ReportTable;
import com.meltalor.ui.StateChangeListener;

import java.util.List;

class ReturnsLoadedCallback extends StateChangeListener {
	final VatReturnsPage page;

	ReturnsLoadedCallback(VatReturnsPage page) {
		this.page = page;
	}

	protected void onReturnsLoaded(List items) {
		if (page.returnList == null) {
			EventReporter.report("Returns: " + items, EventType.HMRC_RETURNS_LOADED);
			page.showReturns(ReportTable.forPeriods(items));
		}
		else
			page.returnList.setItems(items);
	}

	@Override
	protected void handleStateChange(Object state) {
		onReturnsLoaded((List) state);
	}
}

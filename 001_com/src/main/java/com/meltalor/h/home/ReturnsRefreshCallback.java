/*
 * Puts the full obligations list on the returns page. On first use it builds a ledger-entry table;
 * after that it replaces the table's rows.
 */
package com.meltalor.h.home;

import com.meltalor.ui.ReportTable;
import com.meltalor.ui.StateChangeListener;

import java.util.List;

class ReturnsRefreshCallback extends StateChangeListener {
	final VatReturnsPage page;

	ReturnsRefreshCallback(VatReturnsPage page) {
		this.page = page;
	}

	protected void onReturnsRefreshed(List state) {
		if (page.returnList == null) {
			page.showReturns(ReportTable.forLedgerEntries(state));
		} else
			page.returnList.setItems(state);
	}

	@Override
	protected void handleStateChange(Object state) {
		onReturnsRefreshed((List) state);
	}
}

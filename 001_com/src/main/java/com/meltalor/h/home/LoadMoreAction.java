/*
 * Menu action that asks the returns page to fetch more VAT returns on a background task.
 */
package com.meltalor.h.home;

import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.h.actions.BaseAction;

class LoadMoreAction extends BaseAction {
	final HmrcClient vatClient;
	final VatReturnsPage page;

	LoadMoreAction(VatReturnsPage page, String label, HmrcClient vatClient) {
		super(label);
		this.vatClient = vatClient;
		this.page = page;
	}

	@Override
	protected void execute() {
		page.fetchReturns();
	}

	@Override
	public boolean isEnabled() {
		// Disabled in ITSA mode, and until the VAT client reports that it is authorised.
		return !page.itsaMode && vatClient.isAuthorised();
	}

}

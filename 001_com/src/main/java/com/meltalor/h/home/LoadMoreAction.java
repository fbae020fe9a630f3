package com.meltalor.h.home;

import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.h.actions.BaseAction;

class LoadMoreAction extends BaseAction {
	final HmrcClient hmrcService;
	final VatReturnsPage page;

	LoadMoreAction(VatReturnsPage page, String label, HmrcClient hmrcService) {
		super(label);
		this.hmrcService = hmrcService;
		this.page = page;
	}

	@Override
	protected void execute() {
		page.fetchReturns();
	}

	@Override
	public boolean isEnabled() {
		// Loading more applies only to VAT returns and needs an authorised HMRC client.
		return !page.itsaMode && hmrcService.isAuthorised();
	}

}

/*
 * Handles the period data fetched for a fulfilled ITSA obligation. When the returned period
 * differs from the one the obligation asked for, the user is asked to confirm before the figures
 * are shown. If they decline, no screen opens.
 */
package com.meltalor.h.home;

import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.network.hmrc.ObligationWrapper;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ResultHandler;
import com.meltalor.allocation.ReportActions;

class PeriodMismatchCallback extends ResultHandler {
	final ItsaObligation submission;
	final ReturnActionItem parent;

	PeriodMismatchCallback(ReturnActionItem parent, ItsaObligation submission) {
		super();
		this.parent = parent;
		this.submission = submission;
	}

	public void onPeriodFetched(ObligationWrapper fetched) {
		// The equality test short-circuits, so a matching period opens the screen without any
		// dialog, and the confirmation appears only on a mismatch.
		if (fetched.period.equals(submission.period) ||
				((VatReturnsPage) parent.page).host.navigator.confirm(
				"Only the following period is available from HMRC for the selected year: " +
				PeriodReport.describePeriod(fetched.period) + ".\n\nDo you want to show the " +
				"figures for this period?",
				"Period Mismatch")) {
			DialogContext presenterContext = ((VatReturnsPage) parent.page).host.createScreen(
					parent.page.context, ReportActions.class);
			// The presenter receives the fetched data, the obligation's submission, and the
			// business type taken from its business id.
			ReportActions presenter = new ReportActions(presenterContext,
					fetched, submission.getSubmission(), 
					submission.businessId.getBusinessType());
			((VatReturnsPage) parent.page).host.dispatcher.registryFor(
					ReportActions.class).put(presenter);
		}
	}

	@Override
	public void handleResult(Object obj) {
		onPeriodFetched((ObligationWrapper) obj);
	}

}

/*
 * Opens the selected VAT return or ITSA obligation from the returns page, choosing the path by the
 * page's mode. Open items go straight to a preparation screen. Completed ones first fetch their
 * data on a background task. The task's result is handled by PeriodMismatchCallback or
 * ObligationsCallback, and its errors go to an HMRC authorisation handler that is given a way to
 * re-run this action for the same item.
 */
package com.meltalor.h.home;

import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.hmrc.ItsaStatus;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.hmrc.VatReturnStatus;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.action.SourceAction;
import com.meltalor.allocation.HmrcAuthorisation;
import com.meltalor.allocation.ItsaMappingPresenter;
import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

class ReturnActionItem extends SourceAction {

	ReturnActionItem(VatReturnsPage page, String label, ChangeSource source) {
		super(label, source);
		this.page = page;
	}

	@Override
	public String getLabel() {
		// The label is worked out again from the current selection each time. It offers Submit for
		// an open item or when nothing is selected, and View otherwise.
		if (page.itsaMode) {
			ItsaObligation selected = (ItsaObligation) getSelectedItem();
			return selected == null || selected.getStatus() == ItsaStatus.OPEN ?
					"Submit ITSA Quarterly Update..." : "View ITSA Quarterly Update...";
		}
		else {
			VatReturn selected = (VatReturn) getSelectedItem();
			return selected == null || selected.status == VatReturnStatus.OPEN ?
					"Submit VAT Return..." : "View VAT Return...";
		}
	}

	@Override
	public void perform(Object arg) {
		if (page.itsaMode) {
			ItsaObligation obligation = (ItsaObligation) arg;
			// Statuses other than OPEN and FULFILLED match neither branch, so nothing happens for
			// them.
			if (obligation.getStatus() == ItsaStatus.OPEN) {
				// An open obligation goes straight to the mapping screen, which is given the
				// obligations service.
				ItsaMappingPresenter presenter = new ItsaMappingPresenter(page.host.createScreen(
						page.context, ItsaMappingPresenter.class), 
						obligation, page.obligations);
				page.host.dispatcher.registryFor(
						ItsaMappingPresenter.class).put(presenter);
			}
			else if (obligation.getStatus() == ItsaStatus.FULFILLED) {
				// The tax-year string, e.g. 2023-24, is sent along with the obligation's own
				// period.
				String period = VatReturnsPage.formatPeriod(obligation.period);
				BackgroundTask task = page.host.settings.createTask(false);
				task.setStatusMessage("Loading");
				task.addListener(new PeriodMismatchCallback(this, obligation));
				// The retry callback runs perform again with the same obligation.
				task.setExceptionHandler(HmrcAuthorisation.createErrorHandler(page.host,
						page.obligations, () -> perform(obligation)));
				task.startOperation(() -> page.obligations.fetchPeriodData(
						obligation.businessId.mtdReference, period, obligation.period));
			}
		}
		else {
			VatReturn vatReturn = (VatReturn) arg;
			// VAT mode needs a connected client; otherwise Validate throws
			// IllegalArgumentException.
			Validate.isTrue(page.vatClient.isConnected());
			if (vatReturn.status == VatReturnStatus.OPEN) {
				VatReturnPresenter presenter = new VatReturnPresenter(page.host.createScreen(
						page.context, VatReturnPresenter.class), page.host, page.vatClient);
				presenter.initPeriod(vatReturn.period, true, true);
				page.host.dispatcher.registryFor(VatReturnPresenter.class).put(presenter);
			}
			else {
				BackgroundTask task = page.host.settings.createTask(false);
				task.setStatusMessage("Loading");
				task.addListener(new ObligationsCallback(this, vatReturn));
				task.setExceptionHandler(HmrcAuthorisation.createErrorHandler(page.host,
						page.vatClient, () -> perform(vatReturn)));
				// A return that is not open needs its status fetched before the comparison screen
				// can open.
				task.startOperation(() -> page.vatClient.fetchPeriodStatus(vatReturn));
			}
		}
	}

	@Override
	protected Object getSelectedItem() {
		return page.returnList.getSelectedValue();
	}

	final VatReturnsPage page;
}

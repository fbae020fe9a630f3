/*
 * Tabular report of outstanding invoices for one contact type, aged by AgingOptions. generate
 * registers an InvoiceGrouping picker seeded with the current options; its listeners pass each
 * change to the callback. buildReport runs the report with whatever options are current.
 */
package com.meltalor.h.home;

import com.meltalor.business.ContactType;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.AgingGroup;
import com.meltalor.business.report.AgingOptions;
import com.meltalor.business.report.OutstandingInvoicesReport;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.ContextSettings;
import com.meltalor.allocation.InvoiceGrouping;
import com.meltalor.util.Clock;
import com.meltalor.util.StateListener;

class OverdueReportItem extends Report {
	final ReportsPanel owner;
	final ContactType source;

	OverdueReportItem(ReportsPanel owner, String label, String description,
		ReportCategory category, ContactType source) {
		super(label, description, category);
		this.owner = owner;
		this.source = source;
	}
	@Override
	boolean isTabular() {
		return true;
	}
	@Override
	void generate(ContextSettings settings, Workspace store, StateListener callback) {
		InvoiceGrouping selector = new InvoiceGrouping((AgingOptions) getValue(), source);
		selector.getListeners().addListener(callback);
		settings.registryFor(InvoiceGrouping.class).put(selector);
	}
	@Override
	protected AgingOptions getDefaultValue() {
		// By default invoices are grouped by days overdue, measured from today's date at the
		// moment the default is requested.
		return new AgingOptions(AgingGroup.DAYS_OVERDUE, Clock.today());
	}
	@Override
	PeriodReport buildReport(BusinessFile business) {
		return new OutstandingInvoicesReport(business, source,
				(AgingOptions) getValue());
	}
}

/*
 * Offers the summary report for one obligation period through three outputs: PDF, print and
 * spreadsheet. Each output method looks up the host's export handler for its format and gives it a
 * new ReportExportAction. That action calls buildReport back to produce the report content. The
 * constructor requires non-null values for all four arguments.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.business.report.QuarterlyUpdateReport;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.network.hmrc.ObligationWrapper;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;

import org.apache.commons.lang.Validate;

public class ReportActions implements ContextOwner {

	private final DialogContext host;
	private final AccountingBasis basis;
	private final ObligationWrapper obligation;
	private final BusinessType businessType;

	public ReportActions(DialogContext host, ObligationWrapper obligation,
			AccountingBasis basis, BusinessType businessType) {
		Validate.notNull(host);
		Validate.notNull(obligation);
		Validate.notNull(basis);
		Validate.notNull(businessType);

		this.host = host;
		this.basis = basis;
		this.obligation = obligation;
		this.businessType = businessType;
	}

	public String getTitle() {
		return PeriodReport.describePeriod(obligation.period);
	}

	public void exportToPdf() {
		// The cast assumes the host has registered an ExportHandler for each of the three formats.
		// A missing one gives null here and fails on the export call.
		ExportHandler exportHandler = (ExportHandler) host.exportHandlers
				.get(OutputFormat.EXPORT_TO_PDF);
		ReportBase exportAction = createExportAction();
		exportHandler.export(exportAction);
	}

	public void print() {
		ExportHandler exportHandler = (ExportHandler) host.exportHandlers
				.get(OutputFormat.PRINT);
		ReportBase exportAction = createExportAction();
		exportHandler.export(exportAction);
	}

	public void exportToXls() {
		ExportHandler handler = (ExportHandler) host.exportHandlers
				.get(OutputFormat.EXPORT_TO_XLS);
		ReportBase exportAction = createExportAction();
		handler.export(exportAction);
	}

	/**
	 * The report is built again on every call from the obligation's period, amounts and
	 * disallowable amounts. It is passed both the session's business type and the one given to the
	 * constructor.
	 */
	public PeriodReport buildReport() {
		return QuarterlyUpdateReport.createSummaryReport(
				host.session.getBusinessType(),
				obligation.period, basis, obligation.amounts,
				obligation.disallowableAmounts, businessType);
	}

	private ReportBase createExportAction() {
		// canShrink is always true for these exports.
		return new ReportExportAction(this, true);
	}

	@Override
	public DialogContext getHost() {
		return host;
	}

}

/*
 * Base for reports tied to a business file and to the periods of a PeriodRange. The report's
 * company details and format come from the owner. Subclasses turn a range into concrete periods
 * using today's date and the data store's start date, and take the first of these as the report
 * period. Static helpers format a period's dates into a label.
 */
package com.meltalor.business.report;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.ui.Formats;
import com.meltalor.util.Clock;
import com.meltalor.util.io.LineBreakConstants;
import app.date.SimpleDate;

import java.util.List;

/**
 * A report with periods.
 */
public abstract class PeriodReport extends ReportSection {

	protected BusinessFile owner;

	public PeriodReport(String label, BusinessFile owner, List columns) {
		this(label, owner, columns, "");
	}

	public PeriodReport(String label, BusinessFile owner, List columns, String dateText) {
		super(label, dateText, columns, owner.getCompanyDetails(), owner.getFormatSettings());
		this.owner = owner;
	}

	public BusinessFile getBusinessFile() {
		return owner;
	}

	/**
	 * Returns whatever the range yields for today and the file's start date, and the list may be
	 * empty.
	 */
	protected List periodsFor(PeriodRange period) {
		SimpleDate now = Clock.today();
		SimpleDate start = owner.getDataStore().getStartDate();
		return period.periods(now, start);
	}

	/**
	 * Picks element 0 of periodsFor. On an empty list it throws IllegalArgumentException, with a
	 * message that lists the range name, the start date and today's date on separate lines.
	 */
	protected Period firstPeriod(PeriodRange range) {
		List periods = periodsFor(range);
		if( periods.isEmpty() ) {
			SimpleDate start = owner.getDataStore().getStartDate();
			SimpleDate now = Clock.today();
			StringBuffer b = new StringBuffer();
			b.append("No periods!");
			b.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			b.append("  Period Type = "+range.name);
			b.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			b.append("  Start date = "+start);
			b.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			b.append("  Now = "+now);
			b.append(LineBreakConstants.SYSTEM_LINE_BREAK);
			throw new IllegalArgumentException(b.toString());
		}
		return (Period)periods.get(0);
	}

	@Override
	public CompanyDetails getOwner() {
		return owner.getCompanyDetails();
	}

	@Override
	public DocumentTemplate getFormat() {
		return owner.getFormatSettings();
	}

	/**
	 * Describes the given period by its start and end dates.
	 */
	public static String describePeriod(Period period) {
		return "Period " + Formats.formatDate(period.start) + " to " + Formats.formatDate(period.end);
	}

	/**
	 * Period name plus basis.
	 */
	public static String describePeriodWith(Period period, AccountingBasis accountingBasis) {
		// Gives, for example, "Period <start> to <end> (<label>)", with the basis label in
		// brackets after the dates.
		return describePeriod(period) + " (" +accountingBasis.label+ ")";
	}

}

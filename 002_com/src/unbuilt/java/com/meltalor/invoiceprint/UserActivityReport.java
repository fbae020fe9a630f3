/*
 * Lists user actions as a three-column report. buildReport turns each action into one TextBlock of
 * formatted date, description and label. It adds header fields titled User Activity and takes the
 * page size and fonts from the print settings. buildColumns gives the fixed column widths in the
 * same order.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.DocumentAction;
import com.meltalor.business.settings.AccountSettings;
import com.meltalor.business.settings.BusinessProfile;
import com.meltalor.business.template.PrintConfig;
import com.meltalor.report.Column;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.report.TextMeasurer;
import com.meltalor.ui.AmountFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UserActivityReport extends ReportBase {

	@Override
	public String getReportName() {
		return "User Activity";
	}

	@Override
	protected List buildColumns(ReportData reportData, TextMeasurer measurer) {
		List columns = new ArrayList();
		// Widths are fixed, and the order must match the three values added for each action in
		// buildReport.
		columns.add(new Column("Date", 650.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("User Name", 400.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("Action", 750.0F, HorizontalAlign.LEFT, null));
		return columns;
	}
	
	public static ReportData buildReport(AccountSettings settings, List actions) {
		BusinessProfile details = settings.getBusinessProfile();
		String title = "User Activity";
		Map labels = headerFields(details, title);
		List body = new ArrayList();
		for (Iterator i = actions.iterator(); i.hasNext(); ) {
			// Every element of actions must be a DocumentAction, or the cast fails.
			DocumentAction action = (DocumentAction) i.next();
			List values = new ArrayList();
			values.add(AmountFormat.formatDate(action.getDate()));
			values.add(action.getDescription());
			values.add(action.getLabel());
			body.add(new TextBlock(values));
		}
		PrintConfig printCfg = settings.getPrintSettings().getConfig();
		ReportFontSet reportFonts = reportFonts(printCfg.getFonts());
		return new ReportData(labels, body, printCfg.getPageSize(), reportFonts);
	}

}

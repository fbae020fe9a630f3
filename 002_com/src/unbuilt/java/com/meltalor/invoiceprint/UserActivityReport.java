package com.meltalor.invoiceprint;

import com.meltalor.business.Action2;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.h.receipt.NoticeData;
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

/**
 * Report listing document actions in the order they are given, with no sorting.
 */
public abstract class UserActivityReport extends ReportBase {

	@Override
	public String getFileName() {
		return "User Activity";
	}

	/**
	 * The second column is filled from getDescription and the third from getLabel, as buildReport
	 * adds them in that order.
	 */
	@Override
	protected List buildRows(NoticeData reportData, TextMeasurer measurer) {
		List columns = new ArrayList();
		columns.add(new Column("Date", 650.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("User Name", 400.0F, HorizontalAlign.LEFT, null));
		columns.add(new Column("Action", 750.0F, HorizontalAlign.LEFT, null));
		return columns;
	}
	
	/**
	 * Every element of actions must be a Action2, or the cast throws.
	 */
	public static ReportData buildReport(Workspace settings, List actions) {
		RecordFacade details = settings.getRecordFacade();
		String title = "User Activity";
		Map labels = headerFields(details, title);
		List body = new ArrayList();
		for (Iterator i = actions.iterator(); i.hasNext(); ) {
			Action2 action = (Action2) i.next();
			List values = new ArrayList();
			values.add(AmountFormat.formatDate(action.getDate()));
			values.add(action.getDescription());
			values.add(action.getLabel());
			body.add(new TextBlock(values));
		}
		DocumentTemplate printCfg = settings.getStatementFacade().getSettings();
		ReportFontSet reportFonts = loadFonts(printCfg.getFonts());
		return new ReportData(labels, body, printCfg.getBands(), reportFonts);
	}

}

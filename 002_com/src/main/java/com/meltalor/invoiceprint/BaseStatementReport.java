/*
 * Gives the report methods the names that screens call, and forwards each one to a ReportBase
 * method. Export, orientation and column decisions come from ReportBase. Only isGraphical computes
 * anything: it negates isExcelAvailable.
 */
package com.meltalor.invoiceprint;

import com.meltalor.h.receipt.ReportBase;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;

/**
 * The name this part gives to ReportBase: a report that can be printed, previewed and exported.
 * The methods below are the names this part's screens call.
 */
public abstract class BaseStatementReport extends ReportBase {

	public String getTitle() {
		return getFileName();
	}

	public String prepare() {
		return getFileName();
	}

	public boolean isPdfExportable() {
		return isAvailable();
	}

	public boolean isExcelExportable() {
		return isExcelAvailable();
	}

	/**
	 * A report that cannot go to a spreadsheet is left out of the spreadsheet choices.
	 */
	public boolean isGraphical() {
		return !isExcelAvailable();
	}

	public String getPdfFileName() {
		return getReportName();
	}

	/**
	 * Taken from getStatusMessage, so any change there also changes the spreadsheet file name.
	 */
	public String getExcelFileName() {
		return getStatusMessage();
	}

	public boolean hasTooManyColumns() {
		return isMultiPage();
	}

	public boolean isPortrait() {
		return supportsPrinting();
	}

	/**
	 * Passes the measurer through unchanged, and returns whatever render builds from it.
	 */
	public TextSource layout(TextMeasurer measurer) {
		return render(measurer);
	}
}

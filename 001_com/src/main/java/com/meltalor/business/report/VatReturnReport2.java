/*
 * Lays out the nine VAT return boxes as a three-column report: label, box description and the
 * amount text taken from the boxes map. create picks the title: with no VAT number the report is a
 * summary with no subtitle, otherwise it is a submission with the number as subtitle. Above the
 * boxes it shows the registration number when a submission token exists, then the period text;
 * getHeading adds the period description to the heading.
 */
package com.meltalor.business.report;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.VatBox;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VAT return boxes as a report.
 */
public class VatReturnReport2 extends PeriodReport {
	private final Period period;
	
	public static VatReturnReport2 create (Map boxes, String vatNumber, BusinessFile biz, Period p, AccountingBasis basis) {
		// A null VAT number gives "VAT Return Summary" with an empty subtitle; any other value
		// gives "VAT Return Submission" with the number as subtitle.
		boolean showSummary = vatNumber == null;
		String title = showSummary ? "VAT Return Summary" : "VAT Return Submission";
		String subtitle = showSummary ? "" : vatNumber;
		VatReturnReport2 report = new VatReturnReport2 (boxes, title, biz, subtitle, p, basis);
		return report;
	}

	private VatReturnReport2(Map boxes, String heading, BusinessFile biz, String pid, Period p, AccountingBasis basis) {
		super (heading, biz, columns(), pid);
		this.period = p;
		// With no basis the period is described alone; otherwise the basis is included.
		String text = basis == null ? describePeriod (period) : describePeriodWith(period, basis);
		TokenResult token = biz.getVatSubmission();
		addBlankLine();
		// The registration row appears only when the file holds a VAT submission token.
		if (token != null)
			addRow(ReportRow.rowOf(RowStyle.NORMAL, "VAT Registration Number: " + token.vatNumber, "", ""));
		addRow(ReportRow.rowOf(RowStyle.NORMAL, text, "", ""));
		addBlankLine();
		// Boxes 3 and 5 use subtotal and total styles; the others use minor headings, each
		// followed by a blank line.
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 1", VatBox.BOX_1));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 2", VatBox.BOX_2));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.SUBTOTAL_MINOR, "Box 3", VatBox.BOX_3));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 4", VatBox.BOX_4));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.TOTAL, "Box 5", VatBox.BOX_5));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 6", VatBox.BOX_6));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 7", VatBox.BOX_7));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 8", VatBox.BOX_8));
		addBlankLine();
		addRow(boxRow (boxes, RowStyle.HEADING_MINOR, "Box 9", VatBox.BOX_9));
		addBlankLine();
		
	}
		
	@Override
	public String getHeading () {
		return super.getHeading () + " (" + Formats.describePeriod (period) + ")";
	}
	
	private ReportRow boxRow (Map boxes, RowStyle rowType, String label, VatBox box) {
		ReportRow row = new ReportRow();
		row.rowType = rowType;
		// The map's values are cast to String, so it must hold already formatted amounts.
		row.setTexts(new String[] { label, box.description, (String)boxes.get(box) });
		return row;
	}
	
	/**
	 * A 200-wide label column, a 600-wide description column and a 200-wide amount column.
	 */
	private static List columns() {
		List columns = new ArrayList ();
		columns.add (new Column ("Box", 200));
        columns.add (new Column ("", 600));
		columns.add (new Column ("Amount", true, false, 200));
		return columns;
	}

	
}

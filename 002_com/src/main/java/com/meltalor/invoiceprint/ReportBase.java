/*
 * Base for statement-style reports that draw a page in a fixed order and share a header token map.
 * fillPage draws the signature, company name, title, body, totals, then timestamp and page number,
 * all onto the same canvas. The static helpers build the header fields from the journal's company
 * details and stamp today's date when called.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.history.RecordFacade;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.Clock;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportBase extends BaseStatementReport {
  @Override
  protected Rect getPrintArea() {
    return new Rect(150, 500, 1800, 2170);
  }

  @Override
  public void fillPage(NoticeData doc, PageCanvas e) {
    addSignature(e, doc.getLogo());
    addCompanyName(e, doc);
    drawTitle(e, doc);
    drawBody(e, doc);
    drawTotals(e, false, false, doc);
    addTimestampAndPageNumber(e, doc);
  }

  protected static Map headerFields(RecordFacade compDetails,
    String title) {
    // Without a subtitle, an empty string is stored, not null.
    return headerFields(compDetails, title, "");
  }

  protected static Map headerFields(RecordFacade compDetails,
    String title, String subTitle) {
    CompanyDetails info = compDetails.getJournal();
    return buildHeaderMap(info, title, subTitle);
  }

  protected static Map buildHeaderMap(CompanyDetails info, String title,
    String subTitle) {
    Map headerFlds = new HashMap();
    headerFlds.put("CompanyName", info.getName());
    headerFlds.put("CompanyAddress", info.getAddress());
    headerFlds.put("TitleLabel", title);
    headerFlds.put("SubtitleLabel", subTitle);
    // The timestamp is today's date at the moment the map is built.
    headerFlds.put("Timestamp",
      AmountFormat.formatDate(Clock.today()));
    return headerFlds;
  }

}

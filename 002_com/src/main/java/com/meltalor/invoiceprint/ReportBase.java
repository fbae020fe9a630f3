package com.meltalor.invoiceprint;

import com.meltalor.business.ContactInfo;
import com.meltalor.business.settings.CompanyProfile;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.Clock;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportBase extends BaseStatementReport {
  @Override
  protected Rect pageBounds() {
    return new Rect(150, 500, 1800, 2170);
  }

  /**
   * Page parts are drawn in a fixed order: header, addresses, title, body, totals, footer.
   */
  @Override
  public void drawPage(ReportData doc, PageCanvas e) {
    drawHeader(e, doc);
    drawAddresses(e, doc);
    drawTitle(e, doc.getHeader());
    drawBody(e, doc);
    drawTotals(e, false, false, doc);
    drawFooter(e, doc);
  }

  protected static Map headerFields(CompanyProfile compDetails,
    String title) {
    // The subtitle defaults to empty text rather than null.
    return headerFields(compDetails, title, "");
  }

  protected static Map headerFields(CompanyProfile compDetails,
    String title, String subTitle) {
    ContactInfo info = compDetails.getContactInfo();
    return buildHeaderMap(info, title, subTitle);
  }

  protected static Map buildHeaderMap(ContactInfo info, String title,
    String subTitle) {
    Map headerFlds = new HashMap();
    headerFlds.put("CompanyName", info.getName());
    headerFlds.put("CompanyAddress", info.getAddress());
    headerFlds.put("TitleLabel", title);
    headerFlds.put("SubtitleLabel", subTitle);
    // The timestamp is taken when the map is built, so every page using this map shows the same
    // time.
    headerFlds.put("Timestamp",
      AmountFormat.formatDate(Clock.today()));
    return headerFlds;
  }

}

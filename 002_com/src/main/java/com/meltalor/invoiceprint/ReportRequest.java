/*
 * Holds the reports a print request can offer and picks which one to show. Primary reports are the
 * preferred choice; fallback reports form the full selectable list and must contain every primary
 * one. selectReport tries the primary list first, then the fallback list, taking the first report
 * whose isAvailable is true at that moment.
 */
package com.meltalor.invoiceprint;

import com.meltalor.business.history.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public final class ReportRequest {

  public final List fallbackReports;
  public final List primaryReports;
  public final Workspace context;
  public String fileName = null;

  public ReportRequest(Workspace context, List primary,
    BaseStatementReport... fixed) {
    this(context, primary, Arrays.asList(fixed));
  }

  /**
   * Both lists are copied, so later changes to the caller's lists have no effect. The constructor
   * throws on a null context or primary list, a fallback list with no available report, a primary
   * report missing from the fallback list, or a null entry in the fallback list.
   */
  public ReportRequest(Workspace context,
    List primary, List selectable) {
    Validate.notNull(context);
    this.context = context;
    this.fallbackReports = new ArrayList(selectable);
    this.primaryReports = new ArrayList(primary);
    Validate.notNull(primary);
    // This availability check holds only at construction; selectReport checks again.
    Validate.notNull(firstApplicable(fallbackReports));
    Validate.isTrue(fallbackReports.containsAll(primary));
    Validate.isTrue(!fallbackReports.contains(null));
  }

  private static BaseStatementReport firstApplicable(List reports) {
    for (Iterator i = reports.iterator(); i.hasNext();) {
      BaseStatementReport report = (BaseStatementReport) i.next();
      if (report.isAvailable())
        return report;
    }
    return null;
  }

  /**
   * True when only one report can be chosen.
   */
  public boolean isSingle() {
    return fallbackReports.size() == 1;
  }

  /**
   * Can still return null if no report is available by the time it is called.
   */
  public BaseStatementReport selectReport() {
    // show the explicitly selected report if it is applicable, otherwise the
    // first applicable report in the list of selectable reports
    BaseStatementReport target = firstApplicable(primaryReports);
    if (target == null)
      target = firstApplicable(fallbackReports);
    return target;
  }

  /**
   * The report is both the primary and the only fallback, which satisfies the containment check.
   */
  public static ReportRequest ofSingle(Workspace context,
    BaseStatementReport report) {
    return new ReportRequest(context,
      Arrays.asList(report), report);
  }

  /**
   * The primary report must also be among fixed, or the constructor rejects the request.
   */
  public static ReportRequest of(Workspace context,
    BaseStatementReport primary, BaseStatementReport... fixed) {
    return new ReportRequest(context,
      Arrays.asList(primary), fixed);
  }

  public static ReportRequest of(Workspace context,
    List primary, BaseStatementReport... fixed) {
    return new ReportRequest(context, primary, fixed);
  }
}

package com.meltalor.report.paging;

import com.meltalor.business.Band;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;

/**
 * Callbacks from ReportCanvas. onElementMoved receives the bounds before the drag, by which time
 * the element already holds the new ones. The image in onLogoSelected may be null when none is
 * assigned.
 */
public interface ReportInteractionListener {
    void onElementSelected(ReportElement ele, com.meltalor.report.ReportCell link);

    void onElementMoved(ReportElement ele, com.meltalor.report.Rect from, com.meltalor.report.ReportCell link);

    void onElementActivated(ReportElement element, com.meltalor.report.ReportCell link);

    void onLogoSelected(com.meltalor.report.PageNumber logo, Band image);

    void onTextActivated(com.meltalor.business.documents.ColumnSet element, com.meltalor.report.ReportCell link, ReportFont font);
}

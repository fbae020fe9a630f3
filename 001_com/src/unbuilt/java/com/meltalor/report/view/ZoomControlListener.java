/*
 * Callbacks from ZoomControl and DragState: selection changes on every setSelection, moves when a
 * drag ends with bounds different from origin, and double-clicks split into logo, empty field area
 * and cell cases.
 */
package com.meltalor.report.view;

import com.meltalor.business.Band;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.report.PageRectangle;
import com.meltalor.report.PlaceholderBox;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.TextCell;

public interface ZoomControlListener
{
    void onCellDoubleClick(ReportElement element, TextCell cell);

    void onElementMoved(ReportElement element,
            PageRectangle origin, TextCell tag);

    void onSelectionChanged(ReportElement element, TextCell tag);

    void onLogoDoubleClick(PlaceholderBox logo, Band band);

    void onFieldDoubleClick(ColumnSet fields, TextCell tag, ReportFont font);

}

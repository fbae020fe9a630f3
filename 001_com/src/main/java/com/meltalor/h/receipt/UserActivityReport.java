/*
 * Builds a user activity log report. buildReport maps each Action2 to a row of formatted
 * date-time, user name and action text, keeping list order. buildColumns supplies the matching
 * three left-aligned columns. Header fields, bands and fonts come from the workspace in the same
 * way as for the other list reports.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Action2;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.TextBlock;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UserActivityReport extends com.meltalor.invoiceprint.ReportBase {

    @Override
    protected List buildColumns(NoticeData summary, TextMeasurer request) {
        List colSpecs = new ArrayList();
        colSpecs.add(new ReportColumn("Date", 650f, HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn("User Name", 400f, HorizontalAlign.LEFT, null));
        colSpecs.add(new ReportColumn("Action", 750f, HorizontalAlign.LEFT, null));
        return colSpecs;
    }

    public static NoticeData buildReport(Workspace workspace, List activities) {
        Map headers = headerFields(workspace.getRecordFacade(), "User Activity");
        List rows = new ArrayList();
        // Every element must be an Action2, or the cast throws ClassCastException. An empty list
        // yields a report with headers and no rows.
        for (Iterator iter = activities.iterator(); iter.hasNext();) {
            Action2 action = (Action2) iter.next();
            List values = new ArrayList();
            values.add(Formats.formatDateTime(action.getDate()));
            values.add(action.getUserName());
            values.add(action.getAction());
            rows.add(new TextBlock(values));
        }
        DocumentTemplate template = workspace.getStatementFacade().getSettings();
        ReportFontSet fonts = loadFonts(template.getFonts());
        return new NoticeData(headers, rows, template.getBands(), fonts);
    }

    @Override
    public String getFileName() {
        return "User Activity";
    }

}

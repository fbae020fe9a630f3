package com.meltalor.h.receipt;

import com.meltalor.business.Action2;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.report.ColumnAlignment;
import com.meltalor.report.FontSet;
import com.meltalor.report.PageRequest;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.ReportRow;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One row per recorded user action, in the order the list supplies.
 */
public abstract class UserActivityReport extends BaseInvoicePrinter {

    @Override
    protected List buildRows(NoticeData summary, PageRequest request) {
        // buildReport adds values in this same date, user, action order.
        List colSpecs = new ArrayList();
        colSpecs.add(new ReportColumn("Date", 650f, ColumnAlignment.LEFT, null));
        colSpecs.add(new ReportColumn("User Name", 400f, ColumnAlignment.LEFT, null));
        colSpecs.add(new ReportColumn("Action", 750f, ColumnAlignment.LEFT, null));
        return colSpecs;
    }

    public static NoticeData buildReport(Workspace workspace, List activities) {
        Map headers = buildHeaderMap(workspace.getRecordFacade(), "User Activity");
        List rows = new ArrayList();
        for (Iterator iter = activities.iterator(); iter.hasNext();) {
            // Every element must be an Action2, or the cast fails.
            Action2 action = (Action2) iter.next();
            List values = new ArrayList();
            values.add(Formats.formatDateTime(action.getDate()));
            values.add(action.getUserName());
            values.add(action.getAction());
            rows.add(new ReportRow(values));
        }
        DocumentTemplate template = workspace.getTemplates().get();
        FontSet fonts = loadFonts(template.getFonts());
        return new NoticeData(headers, rows, template.getBands(), fonts);
    }

    @Override
    public String getFileName() {
        return "User Activity";
    }

}

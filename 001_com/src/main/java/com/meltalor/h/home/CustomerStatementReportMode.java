/*
 * Renders one combined report of statements for every contact selected in the list model. render
 * builds one child report per contact, either an invoice statement or an activity statement
 * depending on the type, and passes the list to TransactionReport.buildReport. createData,
 * getPrintArea, fillPage and buildColumns all throw UnsupportedOperationException, so output comes
 * only through render. File and report names are fixed strings for each type.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;
import com.meltalor.ui.ContactListModel;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.transactions.TransactionReport;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReportBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CustomerStatementReportMode extends ReportBase {
    final ContactListModel source;
    /**
     * Not null-checked. A null type sends buildFor to the activity statement, but makes the
     * switches in getFileName and getReportName throw.
     */
    private final CustomerStatementType type;
    
    public CustomerStatementReportMode(ContactListModel source, CustomerStatementType type) {
        Validate.notNull(source);
        this.source = source;
        this.type = type;
    }

    @Override
    public TextSource render(TextMeasurer request,
            boolean previewOnly, boolean showDocuments)
    {
        return TransactionReport.buildReport(request, previewOnly, showDocuments, this.buildStatements());
    }
    
    private List buildStatements() {
        List list = new ArrayList();
        // Contacts are visited in the order the list model returns them; with no selection the
        // list stays empty.
        for(Contact2 contact : (List<Contact2>) source.getSelectedContacts()) {
            ReportBase[] commands = buildFor(contact);
            if(commands != null) {
                list.addAll(Arrays.asList(commands));
            }
        }
        
        return list;
    }

    private ReportBase[] buildFor(Contact2 contact) {
        // Any type other than INVOICE_REPORT, including ACTIVITY_REPORT, yields an activity
        // statement. Each contact gets exactly one child report.
        if(type == CustomerStatementType.INVOICE_REPORT) {
            InvoiceStatementReport statement = new InvoiceStatementReport(this, contact);
            return new ReportBase[] {statement};
        }
        else {
            ActivityStatementReport statement = new ActivityStatementReport(this, contact);
            return new ReportBase[] {statement};
        }
    }

    @Override
    public NoticeData createData(boolean previewOnly,
            boolean showDocuments) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Rect getPrintArea() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void fillPage(NoticeData data, PageCanvas sheet) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected List buildColumns(NoticeData data, TextMeasurer request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFileName() {
        switch(type) {
        case ACTIVITY_REPORT:
            return "Customer Activity Statement";
        case INVOICE_REPORT:
            return "Customer Invoice Statement";
        default:
            throw new RuntimeException("Unknown report type: " + type);
        }
    }

    @Override
    public String getReportName() {
        switch(type) {
        case ACTIVITY_REPORT:
            return "Activity Statement for Selected Customers";
        case INVOICE_REPORT:
            return "Invoice Statement for Selected Customers";
        default:
            throw new RuntimeException("Unknown report type: " + type);
        }
    }

    @Override
    public IconFile getReportType() {
        // Both statement types report the same icon.
        return IconFile.PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL;
    }
}

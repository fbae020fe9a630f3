/*
 * Report for one contact inside a multi-contact statement. The data and the file name both come
 * from the owner's source session. Each contact gets its own instance, so each contact gets its
 * own file name.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.h.receipt.CustomerStatementReport;
import com.meltalor.h.receipt.NoticeData;

/**
 * The activity statement of one of the contacts a multi-contact statement covers.
 */
class ActivityStatementReport extends CustomerStatementReport {
    /**
     * The owner is only used to reach the session through owner.source.
     */
    final CustomerStatementReportMode owner;
    final Contact2 contact;

    ActivityStatementReport(CustomerStatementReportMode owner, Contact2 contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public NoticeData createData(boolean previewOnly, boolean showDocuments) {
        // showDocuments is ignored; only previewOnly is passed on to buildStatement.
        return CustomerStatementReport.buildStatement(owner.source.getSession(), contact, previewOnly);
    }

    @Override
    public String getFileName() {
        // The title is the one the statement settings hold for CUSTOMER_STATEMENT, read fresh on
        // every call.
        String title = owner.source.getSession().getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
        // The contact's code is joined to the title, which keeps the file names of different
        // contacts apart.
        return CustomerStatementReport.joinTitle(title, contact.getCode());
    }
}

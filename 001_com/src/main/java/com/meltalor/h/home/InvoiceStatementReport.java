/*
 * Invoice statement for one contact inside a multi-contact statement. The data and the file name
 * come from the owner's source session. The file name joins the customer statement title and the
 * contact's code with joinWithDash, so each contact's file is named differently.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.h.receipt.CustomerStatementReport2;
import com.meltalor.h.receipt.NoticeData;

/**
 * The invoice statement of one of the contacts a multi-contact statement covers.
 */
class InvoiceStatementReport extends CustomerStatementReport2 {
    final CustomerStatementReportMode owner;
    final Contact2 contact;

    InvoiceStatementReport(CustomerStatementReportMode owner, Contact2 contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public NoticeData createData(boolean previewOnly, boolean showDocuments) {
        // showDocuments is ignored; previewOnly is passed on to buildStatement.
        return CustomerStatementReport2.buildStatement(owner.source.getSession(), contact, previewOnly);
    }

    @Override
    public String getFileName() {
        // The title is read from the statement settings on every call.
        String title = owner.source.getSession().getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
        return CustomerStatementReport2.joinWithDash(title, contact.getCode());
    }
}

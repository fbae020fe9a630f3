/*
 * Emails a statement for the contact selected in the panel, delegating the data, file name and
 * email fields to static helpers of CustomerStatementReport. getBlockReason returns a message
 * while nothing is selected and null otherwise. getFileName dereferences the selected contact
 * without a check, so it depends on a selection being present.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.h.receipt.CustomerStatementReport;
import com.meltalor.h.receipt.NoticeData;

import java.util.Map;

class CustomerStatementEmail extends CustomerStatementReport {
    final ContactListPanel owner;

    CustomerStatementEmail(ContactListPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public NoticeData createData(boolean previewOnly, boolean showDocuments) {
        return CustomerStatementReport.buildStatement(owner.contacts.getSession(),
        		owner.contacts.getSelectedContact(), previewOnly);
    }
    
    @Override
    public String getBlockReason() {
        if(owner.contacts.getSelectedContact() == null) {
            return "No customer is selected in list";
        }
        else {
            return null;
        }
    }

    @Override
    public String getFileName() {
        String code = owner.contacts.getSelectedContact().getCode();
        String include = owner.contacts.getSession().getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
        // The file name joins the configured customer statement title with the contact code.
        return CustomerStatementReport.joinTitle(include, code);
    }

    @Override
    public Map getEmailTemplate() {
        Contact2 selection = owner.contacts.getSelectedContact();
        return CustomerStatementReport.buildEmailFields(owner.contacts.getSession(), selection);
    }
}

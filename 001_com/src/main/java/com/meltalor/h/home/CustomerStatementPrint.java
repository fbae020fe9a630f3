/*
 * Produces a statement for the contact selected in the panel, mirroring the email variant but
 * through static helpers of CustomerStatementReport2. getBlockReason reports a missing selection
 * with a message and returns null when a contact is selected. getFileName reads the selected
 * contact's code without a null check, so it depends on a selection being present.
 */
package com.meltalor.h.home;

import com.meltalor.business.Contact2;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.h.receipt.CustomerStatementReport2;
import com.meltalor.h.receipt.NoticeData;

import java.util.Map;

class CustomerStatementPrint extends CustomerStatementReport2 {
    final ContactListPanel owner;

    CustomerStatementPrint(ContactListPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public NoticeData createData(boolean previewOnly, boolean showDocuments) {
        return CustomerStatementReport2.buildStatement(owner.contacts.getSession(),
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
        String identifier = owner.contacts.getSelectedContact().getCode();
        String include = owner.contacts.getSession().getStatementFacade().getSettings().getTitle(DocumentType.CUSTOMER_STATEMENT);
        // Joins the customer statement title with the contact code.
        return CustomerStatementReport2.joinWithDash(include, identifier);
    }

    @Override
    public Map getEmailTemplate() {
        Contact2 selection = owner.contacts.getSelectedContact();
        // Builds the email properties from the session and the currently selected contact.
        return CustomerStatementReport2.buildEmailProperties(owner.contacts.getSession(), selection);
    }
}

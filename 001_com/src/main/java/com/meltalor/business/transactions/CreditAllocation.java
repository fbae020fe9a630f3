/*
 * Allocates a contact's credit as a PaymentAction, built either from entered fields, from an
 * existing CreditNote, or from serialized state. When the action runs, createTransaction rebuilds
 * a CreditNote from the stored Allocation2 by resolving its contact, account, main invoice, job
 * and invoice list against the store. That result is then passed to the store's totals to create
 * the note under the given settlement id.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Job;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.history.Allocation2;
import com.meltalor.business.accounts.Account2;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;

public class CreditAllocation extends PaymentAction {
    
    /**
     * Passes null for two of the base class's slots, true for its final flag, and the contact's
     * name as the last argument.
     */
    public CreditAllocation(Contact2 contact, String code, SimpleDate issueDate, String reference, Job job, String notes, Account2 originalValue, List allocationItems, InvoiceTransaction invoice, String userName, Date recordDate) {
        super(contact, code, issueDate, reference, job, notes,originalValue, null, allocationItems,invoice,null,userName,
                recordDate,true,contact.getName());
        Validate.notNull(contact);
    }
    
    

    /**
     * Wraps an existing credit note, passing false for the base class's final flag.
     */
    public CreditAllocation(CreditNote creditNote, String userName, Date recordDate) {
        super(creditNote,userName,recordDate,false);
    }
    
    /**
     * Used when rebuilding the action from stored fields; every value is handed straight to the
     * base class.
     */
    CreditAllocation(Date timestamp, String userName, boolean delete, Allocation2 allocation, int settlementId, String settlementReference, ContactType contactType, List lines, String createdByUser, NumberSequenceSettings settings, boolean recordBroughtForward) {
        super(timestamp,userName,delete,allocation,settlementId,settlementReference,contactType,lines,createdByUser,settings,recordBroughtForward);
    }
    
    public static CreditAllocation create(Contact2 contact, String code, SimpleDate issueDate, String reference, Job job, String notes, Account2 originalValue, List allocationItems, InvoiceTransaction appliedInvoice, String userName) {
        return new CreditAllocation(contact,code,issueDate,reference,job,notes,originalValue,allocationItems,appliedInvoice,userName,Clock.now());
    }
    
    /**
     * Behaves identically to create with the same arguments.
     */
    public static CreditAllocation createSimple(Contact2 contact, String code, SimpleDate issueDate, String reference, Job job, String notes, Account2 originalValue, List allocationItems, InvoiceTransaction appliedInvoice, String userName) {
        return create(contact, code, issueDate, reference, job, notes, originalValue, allocationItems, appliedInvoice, userName);
    }

    public static CreditAllocation create(CreditNote creditNote,String userName) {
        return new CreditAllocation(creditNote,userName,Clock.now());
    }

    /**
     * Each lookup goes through the given store, so the note is rebuilt against the current data.
     * The contact comes from ra.index, the account from the company, the main invoice and invoice
     * list from the data store, and the job from the value tracker.
     */
    protected CreditNote createTransaction(BusinessFile store, int settlementId, Allocation2 ra, ChangeListener listener) {
        Contact2 contact = store.getContactRegistry().getContact(ra.index);
        Account2 account = ra.primaryValueFor(store.getCompany());
        InvoiceTransaction appliedInvoice = ra.findMainInvoice(store.getDataStore());
        Job job = ra.detailsFor(store.valueTracker);
        return store.getTotals().createCreditNote(settlementId, contact, ra.code, ra.owner, ra.reference, job, ra.memo, account, ra.resolveInvoices(store.getDataStore()), appliedInvoice, listener);
    }
    
    /**
     * A fixed label, whereas ContactOpeningBalance takes its label from the contact type.
     */
    protected String getEntityType() {
        return "Credit Allocation";
    }

}

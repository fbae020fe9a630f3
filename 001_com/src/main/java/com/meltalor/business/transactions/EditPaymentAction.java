/*
 * Holds the before and after states of an edited invoice or credit note payment allocation,
 * together with contact names, contact types and item names kept beside the Allocation2 objects.
 * The two protected editor constructors snapshot the invoice as the original state, build the
 * updated state from the editor values, and chain into a private constructor. The remaining
 * constructor rebuilds a stored action field for field. doExecute and doUndo both go through
 * applyChange. getProperties builds the list of before/after fields, and getEntityType and
 * getEntityLabel describe the action from the updated state.
 */
package com.meltalor.business.transactions;

import app.date.SimpleDate;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Allocation2;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Records one edit to a payment allocation by keeping both states. Execute applies updated and
 * undo applies original, both through applyChange, so a subclass only has to apply a given state.
 */
public abstract class EditPaymentAction extends UndoableAction {

    /**
     * State before the edit; doUndo applies it and getProperties takes the old side of each field
     * from it.
     */
    final Allocation2 original;
    /**
     * State after the edit; doExecute applies it, and getEntityLabel and getEntityType read it.
     */
    final Allocation2 updated;

    /**
     * Contact names and types are kept beside the allocations; isRefund reads updatedContactType
     * and getProperties shows the two names.
     */
    final String originalContactName;
    final ContactType originalContactType;
    final String updatedContactName;
    final ContactType updatedContactType;
    /**
     * Old side of the credit id field in getProperties; null when built from an invoice.
     */
    final String description;
    /**
     * New side of the credit id field; null when no transaction was given.
     */
    final String reference;
    /**
     * Invoice numbers, one per allocation row; getProperties reads them by index next to
     * invoiceKeys.
     */
    final List originalItemNames;
    final List updatedItemNames;

    /**
     * Takes every field as given and derives nothing, so stored actions come back exactly as
     * written.
     */
    protected EditPaymentAction(Date actionDate, String title, Allocation2 original, Allocation2 updated,
            String originalContact, ContactType originalType, String updatedContact, ContactType updatedType,
            String description, String reference, List originalItemNames, List updatedItemNames,
            NumberSequenceSettings context) {
        // Unlike the editor constructors, this one hands the stored NumberSequenceSettings to the
        // superclass.
        super(title, actionDate, context);
        this.original = original;
        this.updated = updated;
        this.originalContactName = originalContact;
        this.originalContactType = originalType;
        this.updatedContactName = updatedContact;
        this.updatedContactType = updatedType;
        this.description = description;
        this.reference = reference;
        this.originalItemNames = originalItemNames;
        this.updatedItemNames = updatedItemNames;
    }
    
    /**
     * For a credit note, the description is the reference of the credited row, which getChanges
     * shows as the old credit id.
     */
    protected EditPaymentAction(CreditNote original, Contact2 contact, String id, SimpleDate date, String details,
            Job job, String notes, Account2 sink, Account2 source, List payments, InvoiceTransaction transaction,
            ScopedAmount policy, String title, Date actionDate) {
        // The first Allocation2 is built from the credit note as passed and becomes the original
        // state; getCreditedRow must return non-null or getReference throws here.
        this(new Allocation2(original), original, contact, id, date, details, job, notes, sink, source, payments,
                transaction, original.getCreditedRow().getReference(), policy, title, actionDate);
    }
    
    /**
     * An invoice has no credited row, so the description is null.
     */
    protected EditPaymentAction(Invoice original, Contact2 contact, String id, SimpleDate date, String details, Job job,
            String notes, Account2 sink, Account2 source, List payments, InvoiceTransaction transaction,
            ScopedAmount policy, String title, Date actionDate) {
        // Same chain as the credit note constructor; only the description differs.
        this(new Allocation2(original), original, contact, id, date, details, job, notes, sink, source, payments,
                transaction, null, policy, title, actionDate);
    }
    
    private EditPaymentAction(Allocation2 original, InvoiceBase invoice, Contact2 contact, String id, SimpleDate date,
            String details, Job job, String notes, Account2 sink, Account2 source, List payments,
            InvoiceTransaction transaction, String description, ScopedAmount policy, String title, Date actionDate) {
        // Passes true to the superclass where the stored constructor passes
        // NumberSequenceSettings.
        super(title, actionDate, true);
        this.original = original;
        // The updated state reuses the invoice's id; every other field comes from the editor
        // arguments.
        updated = new Allocation2(invoice.getId(), contact, id, date, details, job, notes, sink, source, payments,
                transaction, policy);
        // Old contact details come from the invoice, new ones from the contact argument, which
        // must be non-null.
        originalContactName = invoice.getContact().getName();
        originalContactType = invoice.getContact().getContactType();
        updatedContactName = contact.getName();
        updatedContactType = contact.getContactType();
        // Names are kept as strings, one per allocation row, in list order. getChanges pairs them
        // with amount rows by index. Every element must be an AmountPair or the cast fails.
        originalItemNames = new ArrayList();
        for (Iterator iter = invoice.getAllocationList().iterator(); iter.hasNext();) {
            AmountPair record = (AmountPair) iter.next();
            originalItemNames.add(record.invoice.getNumber());
        }
        updatedItemNames = new ArrayList();
        // Updated names come from payments, the same list that was passed into the updated
        // Allocation2.
        for (Iterator iter = payments.iterator(); iter.hasNext();) {
            AmountPair record = (AmountPair) iter.next();
            updatedItemNames.add(record.invoice.getNumber());
        }
        // With no transaction the reference is null, which getChanges then shows as the new credit
        // id.
        this.reference = transaction == null ? null : transaction.getReference();
        this.description = description;
    }
    
    @Override
    public Object doExecute(BusinessFile businessFile, ChangeListener changeListener) {
        applyChange(businessFile, changeListener, updated);
        return null;
    }
    
    protected abstract void applyChange(BusinessFile businessFile, ChangeListener changeListener, Allocation2 data);

    @Override
    public void doUndo(BusinessFile businessFile, ChangeListener changeListener) {
        // Undo applies the whole original state instead of reversing a delta, so applyChange must
        // set every field it is given.
        applyChange(businessFile, changeListener, original);
    }
    
    /**
     * Depends entirely on Allocation2.equals; contact names and item names are not compared.
     */
    @Override
    public boolean isUnchanged() {
        return original.equals(updated);
    }
    
    @Override
    protected String getEntityLabel() {
        // Uses the updated code, so an action that changes the code is listed under the new one.
        return updated.code;
    }
    
    /**
     * Check order decides overlaps: a null secondaryValue wins over a policy, and a policy wins
     * over the refund test.
     */
    @Override
    protected String getEntityType() {
        // For example, an updated allocation that has a policy but a null secondaryValue is
        // labeled Credit Allocation.
        if (updated.secondaryValue == null) return "Credit Allocation";
        if (updated.policy != null) return "Advance Payment";
        if (isRefund()) return "Refund Payment";
        return "Invoice Payment";
    }

    /**
     * Uses only the updated contact type: auto-allocated with a supplier, or not auto-allocated
     * with a customer.
     */
    private boolean isRefund() {
        // For example, autoAllocate false with a CUSTOMER contact counts as a refund, while
        // autoAllocate false with a SUPPLIER contact does not.
        return (updated.autoAllocate && updatedContactType == ContactType.SUPPLIER) ||
                (!updated.autoAllocate && updatedContactType == ContactType.CUSTOMER);
    }

    @Override
    public List getProperties() {
        List changes = new ArrayList();
        // Each field pairs the original value with the updated one, and the fields stay in a fixed
        // order: id, contact, date, amount, memo, job, notes, then the rows.
        changes.add(createField(PaymentAction.ID_LABEL, original.code, updated.code));
        changes.add(createField(PaymentAction.CONTACT_LABEL, originalContactName, updatedContactName));
        // The owner field of each allocation is shown under the date label; getTransactionDate
        // reads the same pair.
        changes.add(createField(PaymentAction.DATE_LABEL, original.owner, updated.owner));
        // The amount field's kind is chosen from the original allocation only, even if the updated
        // one differs.
        if (original.secondaryValue == null) changes.add(
            createField(PaymentAction.CREDIT_ID_LABEL, description, reference));
        else if (original.autoAllocate) changes.add(
            createField(PaymentAction.DEPOSIT_LABEL, original.secondaryValue, updated.secondaryValue));
        else changes.add(createField(PaymentAction.PAID_LABEL, original.secondaryValue, updated.secondaryValue));
        changes.add(createField(PaymentAction.MEMO_LABEL, original.reference, updated.reference));
        changes.add(createField(PaymentAction.JOB_LABEL, original.detailsCode(), updated.detailsCode()));
        changes.add(createField(PaymentAction.NOTES_LABEL, original.memo, updated.memo));
        // The row count comes from the amount lists, not the name lists. With 2 original rows and
        // 3 updated rows, 3 pairs are produced and the third original side is null.
        int entries = Math.max(original.invoiceKeys.size(), updated.invoiceKeys.size());
        // Each row adds two fields, name then amount, so n rows add 2n fields after the seven
        // fixed ones.
        for (int j = 0; j < entries; j++) {
            String originalName = getItemAt(originalItemNames, j);
            String updatedName = getItemAt(updatedItemNames, j);
            changes.add(createField(PaymentAction.getIdLabel(j), originalName, updatedName));
            changes.add(createField(getFieldType(j), getLineAt(original.invoiceKeys,
                j), getLineAt(updated.invoiceKeys, j)));
        }
        return changes;
    }
    
    /**
     * Must match the PAID branch of getChanges: settled only for a non-null secondaryValue that is
     * not auto-allocated.
     */
    private FormatKey getFieldType(int j) {
        // For example, an original with secondaryValue set and autoAllocate false gets
        // settled-amount labels, and a null secondaryValue or auto-allocation gets applied-amount
        // labels.
        if (original.secondaryValue != null && !original.autoAllocate) return PaymentAction.getSettledAmountLabel(j);
        return PaymentAction.getAppliedAmountLabel(j);
    }

    /**
     * An index past the end gives null, so the shorter side shows as absent.
     */
    private String getItemAt(List itemNames, int j) {
        if (j < itemNames.size()) {
            return (String) itemNames.get(j);
        }
        return null;
    }
    
    /**
     * Same rule as getItemAt: null past the end.
     */
    private static Amount getLineAt(List rows, int j) {
        if (j < rows.size()) {
            return (Amount) rows.get(j);
        }
        return null;
    }

    public SimpleDate getTransactionDate() {
        // Passes the original and updated owner dates to the inherited changedOnly, which decides
        // the result.
        return changedOnly(original.owner, updated.owner);
    }

}

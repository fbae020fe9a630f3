/*
 * Fills a TransactionDraft from a DocumentEditor and settles which advance payments to apply
 * before a subclass writes the document. canSave stops on an invalid editor, handles a reference
 * number that is already taken, copies the editor fields and period accounts into request, then
 * asks whether to apply the computed allocations. The count the user agreed to, kept in
 * applyCount, is compared with allocations by the AllocationCountCheck callback registered in the
 * constructor.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.PeriodFacade;
import com.meltalor.h.actions.SaveOperation;

import java.util.Collections;
import java.util.Map;

/**
 * Saves the document of a {@link DocumentEditor}, applying advance payments.
 */
public abstract class AbstractAllocationSave extends SaveOperation
{
    /**
     * Package access lets AllocationCountCheck reach the editor's dialogs and type name.
     */
    DocumentEditor owner;

    /**
     * Values to save.
     */
    protected TransactionDraft request = new TransactionDraft(
        );

    /**
     * Advance payment(s) to automatically allocate.
     */
    protected Map allocations;
    /**
     * Amount paid today.
     */
    protected Amount paidToday;
    /**
     * Whether to save without allocating advance payments.
     */
    protected boolean needsConfirm;
    /**
     * Number of advance payments the user agreed to apply.
     */
    int applyCount;

    /**
     * Create a save operation for the editor.
     */
    public AbstractAllocationSave(DocumentEditor owner)
    {
        super(owner.getContext(), false);
        this.owner = owner;

        addCallback(new AllocationCountCheck(this));
    }

    /**
     * Check before writing to datastore.
     */
    @Override
    protected boolean canSave()
    {
        // An invalid editor stops the save before the request, paidToday or allocations are touched.
        if (!owner.status.isValid())
        {
            owner.context.dialogs.showError(owner.status.getMessage(),
                "Cannot Save");
            return false;
        }

        // A true result for the current number starts the duplicate ID prompts, and the session's
        // next number for the selected type's period is offered in its place.
        if (owner.isNumberAllowed(owner.number))
        {
            DocumentType other = (DocumentType)owner.
                getTypeSelector().getSelectedItem();
            ReportPeriod period = DocumentEditor.
                toRecordType(other);
            String newNumber = owner.context.session.
                getNumbering().nextNumber(period);
            // If the offered number gets the same result, agreeing only cancels the save so the
            // user can edit the number.
            if (owner.isNumberAllowed(newNumber))
            {
                String prompt = "The ID '" +owner.number +
                    "' is already used by another transaction." +
                    "  Do you want to change it?";
                if (owner.context.dialogs.
                    confirm(prompt, "Duplicate ID"))
                    return false;
            }
            else
            {
                String prompt = "The ID '" +owner.number +
                    "' is already used by another transaction." +
                    "  Do you want to change it to '" +
                    newNumber +"'?";
                // Either answer lets the save go on; agreeing swaps in the offered number.
                if (owner.context.dialogs.confirm(
                    prompt, "Duplicate ID"))
                    owner.setNumber(newNumber);
            }
        }

        request.contact = owner.getCustomerField(
            ).getSelectedAccount();
        paidToday = owner.getPaidTodayAmount();
        request.lines = owner.getLineItems();
        PeriodFacade period = owner.context.session.
            getPeriodFacade();
        Map totals = period.getTotals();
        DocumentType type = owner.getDocumentType();
        // Purchase types post to payables and all others to receivables, both taken from the
        // period totals.
        request.ledgerAccount = (Account2)totals.
            get(type.purchase ?
            AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES :
            AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES
            );
        request.controlAccount = period.
            getTaxLiability();
        request.date = owner.parseDate();
        request.journalMemo = owner.description;
        request.shipTo = owner.shipTo;
        request.referenceNumber = owner.number;
        request.contactReference = owner.customerRef;
        request.comments = owner.comment;
        request.taxInclusive = owner.amountsIncludeVat;
        request.job = owner.trackingModel.getJob();
        request.notes = owner.getNotes();
        // Credit types save null payment terms.
        request.paymentTerms = type.credit ?
            null : owner.getTerms(
            ).getSelectedAllocation();
        request.vatTreatment = owner.getVatCalculator(
            ).buildState();
        request.adjustmentAccount = (Account2)
            totals.get(AccountRole.VAT_FLAT_RATE_INCOME
            );
        request.freeText = owner.footer;
        request.schedule = owner.isInvoiceType(
            ) ? owner.taxDetails : null;
        request.exchangeRate = owner.foreignCurrency;
        request.taxTreatment = owner.cashDetails;

        // Allocations are computed from the filled draft and today's payment, so every request
        // field must be set first.
        allocations = owner.computeAdvanceAllocations(
            request, paidToday, type);
        // The prompt appears only while the refresh count is zero and allocations exist; otherwise
        // applyCount keeps its earlier value.
        if (getRefreshCount() == 0 && !allocations.
            isEmpty()) refreshThenStart();
        // A zero count empties the allocations, so none are applied; e.g. three found but declined
        // gives applyCount 0 and an empty map.
        if (applyCount == 0) allocations =
            Collections.emptyMap();
        // When this is set, NewAllocationSave ignores paidToday and allocations and creates the
        // document from the draft alone.
        needsConfirm = type.defaultTextAllowed;

        return true;
    }

    /**
     * Ask if the user wants to apply the advance payments.
     */
    private void refreshThenStart()
    {
        String message = DocumentEditor.
            formatApplyPrompt(owner, allocations.size());
        boolean apply = owner.context.getRegistry().confirm(
            message, "Apply Payment");
        // Agreeing takes all found allocations, e.g. applyCount 2 for two.
        applyCount = apply ? allocations.size() : 0;
    }
}

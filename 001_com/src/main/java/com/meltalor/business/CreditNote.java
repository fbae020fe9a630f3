/*
 * Represents a credit note against an existing invoice row: the caller's allocation amounts are
 * kept, and one extra allocation for the credited row is appended with the negated total, so the
 * allocations sum to zero. The constructor and setupCreditNote both build that list with
 * withCreditRow before the base class stores it, and getAllocationList and getTotal leave the
 * extra entry out again.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class CreditNote extends InvoiceBase {
    
    private InvoiceTransaction creditedRow;

    public CreditNote(Contact2 contact, int id, String serial, app.date.SimpleDate issueDate,
            String description, Job project, String notes, Account2 account,
            List amounts, InvoiceTransaction creditedRow) {
        super(contact, id, serial, issueDate, description, project, notes,
                account, withCreditRow(creditedRow, amounts));
        setCreditedRow(creditedRow, amounts);
    }

    private static List withCreditRow(InvoiceTransaction creditedRow, List amounts) {
        // Identity check: the credited row must not already appear among the given allocations.
        for (AmountPair pair : (List<AmountPair>) amounts) {
            if (pair.invoice == creditedRow)
                throw new IllegalArgumentException( "Credit note applied row should"
                                + " not already exist" );
        }
        Amount total = InvoiceBase.sumAllocatedAmounts(amounts);
        // The total must be negative for contact types without reverseSign and non-negative for
        // those with it.
        if (total.isNegative() != !creditedRow.getContact().getType().reverseSign )
            throw new IllegalArgumentException("Total amount is negative");
        ArrayList allocations = new ArrayList(amounts);
        // Example: allocations of -50 and -30 total -80, so the credited row receives +80.
        allocations.add(new AmountPair(creditedRow, total.negate()));
        return allocations;
    }

    public InvoiceTransaction getCreditedRow() {
        return creditedRow;
    }

    @Override
    public void applyAdjustment(TransactionVisitor visitor) {
        visitor.visit(this);
        
    }

    @Override
    protected Account2 getControlAccount() {
        return getAccount();
    }

    void setupCreditNote(Contact2 contact, String serial, app.date.SimpleDate date,
            String description, Job project, String notes, Account2 account,
            List amounts, InvoiceTransaction creditedRow) {
        List allocations = withCreditRow(creditedRow, amounts);
        setCreditedRow(creditedRow, amounts);
        super.initialize(contact, serial, date, description, project,
                notes, account, allocations);
    }

    private void setCreditedRow(InvoiceTransaction creditedRow, List amounts) {
        // Runs after withCreditRow has already built the list, so an empty list fails here.
        Validate.notEmpty(amounts);
        this.creditedRow = creditedRow;
    }

    // The last allocation is the one added for the credited row
    @Override
    public List getAllocationList() {
        return getAllocations().subList(0, getAllocations().size() - 1);
    }

    @Override
    public Amount getTotal() {
        // Negates the sum of the caller's amounts: -50 and -30 give a total of 80.
        return sumAllocatedAmounts(getAllocationList()).negate();
    }

    @Override
    public boolean hasAdjustment() {
        return false;
    }
}

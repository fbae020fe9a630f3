/*
 * Base for matching documents by type. matches lets the document send a MatcherVisitor to the
 * method for its own type and returns what that method wrote. Each method returns false by
 * default, so subclasses override only the types they accept; transfer entries pass through
 * matchTransferEntry to matchTransfer, so either one can be overridden.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.CreditNote;
import com.meltalor.business.Document;
import com.meltalor.business.EndOfYearAdjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.TransferEntry;

public class TransactionTypeMatcher {
    
    public boolean matches(Document t) {
        
        // Starts false, so a document whose applyAdjustment calls no visit method is not matched.
        final boolean[] result = new boolean[] { false };
        
        t.applyAdjustment(new MatcherVisitor(this, result));
        
        return result[0];
    }

    protected boolean matchJournalTransaction(JournalTransaction t) {
        return false;
    }

    protected boolean matchInvoiceTransaction(InvoiceTransaction t) {
        return false;
    }

    protected boolean matchEndOfYearAdjustment(EndOfYearAdjustment t) {
        return false;
    }

    protected boolean matchInvoice(Invoice t) {
        return false;
    }

    protected boolean matchCreditNote(CreditNote t) {
        return false;
    }

    protected boolean matchTransaction(Transaction t) {
        return false;
    }

    protected boolean matchTransferEntry(TransferEntry t) {
        return matchTransfer(t);
    }

    protected boolean matchTransfer(TransferEntry t) {
        return false;
    }
}

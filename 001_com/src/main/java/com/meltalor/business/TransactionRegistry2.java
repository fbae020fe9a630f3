/*
 * Creates, edits and removes bank transactions in the ledger. It then records each change with the
 * contact registry and passes the payee to the document numbering under MONEY_OUT or MONEY_IN, by
 * the sign of the total. At construction it registers a ContactDeleteGuard with the contact
 * registry, which uses hasTransactionsFor to refuse deleting a contact that still has
 * transactions. Edits are handed to the ledger as an UpdateTransactionTask rather than applied
 * here.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.util.ChangeListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TransactionRegistry2 {
    private final Ledger transactions;
    private final DocumentNumbering numbering;
    private final ContactRegistry changeLog;
    public TransactionRegistry2(DocumentNumbering numbering, Ledger transactions, ContactRegistry changeLog) {
        this.numbering = numbering;
        this.transactions = transactions;
        this.changeLog = changeLog;
        changeLog.addObserver (new ContactDeleteGuard(this));
    }
    /**
     * Contacts are matched by identity and only Transaction documents are checked, so other ledger
     * documents never count; a null contact is rejected.
     */
    protected boolean hasTransactionsFor(Contact2 contact) {
        Validate.notNull(contact);
        for (Iterator iter = transactions.getTransactions().iterator(); iter.hasNext();) {
            Document ledgerTransaction = (Document) iter.next();
            if (ledgerTransaction instanceof Transaction &&
                    ((Transaction)ledgerTransaction).getContact() == contact) return true;
        }
        return false;
    }
    public Transaction addTransaction(int id, List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 account, 
            Account2 bankAccountEntry, VatTreatment vatTreatment, Account2 taxAccount, Schedule details,
            Job job, String docType, TaxTreatment adjustment, ChangeListener listener) {
        // The constructor validates the lines and builds the postings, so a bad transaction throws
        // before the ledger or the registry is touched.
        Transaction newTransaction = new Transaction(id, lines, date, reference, payee, contact, account, bankAccountEntry, vatTreatment,
                taxAccount, details, job, docType, adjustment);
        transactions.addTransaction(newTransaction, listener);
        changeLog.recordChanges(listener);
        // The period follows the sign of the total: a total of -120 goes under MONEY_OUT and a
        // positive one under MONEY_IN; zero cannot occur because calculateLines rejects it.
        ReportPeriod period = getTransactionAccountType(newTransaction);
        numbering.addPayee(period, payee);
        return newTransaction;
    }
    public void updateTransaction(Transaction transaction, List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 bankAccountEntry,
            VatTreatment vatTreatment, Account2 taxAccount, Schedule details, Job job, String docType,
            TaxTreatment adjustment,
            ChangeListener listener) {
        // The ledger receives the edit as a task; the period below is taken after editTransaction
        // returns, from the transaction's total at that point.
        transactions.editTransaction(transaction, new UpdateTransactionTask (this, transaction, lines, date, reference, payee, contact, bankAccountEntry, vatTreatment, taxAccount, details, job,
                docType, adjustment), listener);
        changeLog.recordChanges(listener);
        ReportPeriod period = getTransactionAccountType(transaction);
        numbering.addPayee(period, payee);
    }
    public void removeTransaction(Transaction transaction, ChangeListener listener, boolean isRecentlyAllocated) {
        transactions.removeTransaction(transaction, listener, isRecentlyAllocated);
        changeLog.recordChanges(listener);
    }
    /**
     * Returns the last transaction whose contact has the given reference.
     */
    public Transaction findByReference(String ref) {
        List transactions2 = transactions.getTransactionsByOrder();
        // Reversing puts the end of the ledger's order first, so the search stops at the latest
        // match; Collections.reverse works in place on the list getTransactionsByOrder returned.
        Collections.reverse(transactions2);
        for (Iterator iter = transactions2.iterator(); iter.hasNext();) {
            Document ledgerTransaction = (Document) iter.next();
            if (ledgerTransaction instanceof Transaction) {
                Transaction transaction = (Transaction) ledgerTransaction;
                Contact2 contact = transaction.getContact();
                // A transaction without a contact is compared as an empty reference, and the
                // comparison ignores case.
                String contactRef = contact == null ? "" : contact.getReference();
                if (contactRef.equalsIgnoreCase(ref)) {
                    return transaction;
                }
            }
        }
        return null;
    }
    private ReportPeriod getTransactionAccountType(Transaction transaction) {
        return transaction.isMoneyOut() ? ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN;
    }
    public void setTransactionDetails(Transaction transaction, Schedule details) {
        transaction.setDetails(details);
    }

    // Other names that callers use.
    public Transaction createTransaction(int id, List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 account, Account2 bankAccountEntry, VatTreatment vatTreatment, Account2 taxAccount, Schedule details, Job job, String docType, TaxTreatment adjustment, ChangeListener listener) { return addTransaction(id, lines, date, reference, payee, contact, account, bankAccountEntry, vatTreatment, taxAccount, details, job, docType, adjustment, listener); }
    public void setSchedule(Transaction transaction, Schedule details) { setTransactionDetails(transaction, details); }
}

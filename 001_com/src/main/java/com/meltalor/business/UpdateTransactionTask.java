/*
 * Holds the arguments of an edit made through TransactionRegistry2 and applies them by calling
 * Transaction.update when run. The fields are set once, and nothing happens to the transaction
 * until run is called.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;

import java.util.List;

class UpdateTransactionTask implements Runnable {
    final Transaction transaction;
    final List lines;
    final app.date.SimpleDate date;
    final String reference;
    final String payee;
    final Contact2 contact;
    final Account2 bankAccountEntry;
    final VatTreatment vatTreatment;
    final Account2 taxAccount;
    final Schedule details;
    final Job job;
    final String docType;
    final TaxTreatment adjustment;
    final TransactionRegistry2 registry;

    UpdateTransactionTask(TransactionRegistry2 registry, Transaction transaction, List lines, app.date.SimpleDate date, String reference, String payee, Contact2 contact, Account2 bankAccountEntry, VatTreatment vatTreatment, Account2 taxAccount, Schedule details, Job job, String docType, TaxTreatment adjustment) {
        this.registry = registry;
        this.transaction = transaction;
        this.lines = lines;
        this.date = date;
        this.reference = reference;
        this.payee = payee;
        this.contact = contact;
        this.bankAccountEntry = bankAccountEntry;
        this.vatTreatment = vatTreatment;
        this.taxAccount = taxAccount;
        this.details = details;
        this.job = job;
        this.docType = docType;
        this.adjustment = adjustment;
    }

    public void run() {
        // bankAccountEntry goes in the slot update takes as the account, so it receives the
        // closing posting with the negated gross total, while the tax lines are built with the
        // bank account fixed at construction.
        transaction.update(lines, date, reference, payee, contact, bankAccountEntry, vatTreatment, taxAccount, details, job, docType, adjustment);
    }
}

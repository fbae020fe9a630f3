/*
 * Runnable that captures new values for an existing transaction and re-applies them through
 * Transaction.initialize when run, so the posting checks and the list copy repeat as on
 * construction.
 */
package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;

class TransactionSaver implements Runnable {
    TransactionSaver(TransactionManager manager, Transaction transaction, List lines, SimpleDate date,
                    String description, String reference, Budget tax, String notes) {
        this.manager = manager;
        this.transaction = transaction;
        this.lines = lines;
        this.date = date;
        this.description = description;
        this.reference = reference;
        this.tax = tax;
        this.notes = notes;
    }

    final Transaction transaction;
    final List lines;
    final SimpleDate date;
    final String description;
    final String reference;
    final Budget tax;
    final String notes;
    final TransactionManager manager;
    /**
     * Any validation failure in initialize is thrown from run to whichever code executes it.
     */
    public void run(){
        transaction.initialize(lines, date, description, reference, tax, notes);
    }
};

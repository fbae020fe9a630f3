/*
 * Coordinates creating, editing and removing transactions between the ledger and document
 * numbering. create validates through the Transaction constructor before it touches numbering or
 * the ledger. update hands the ledger a TransactionSaver to run, and nextGeneralNumber previews
 * the general-transaction reference without consuming it.
 */
package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;

import com.meltalor.util.NotifierMap;

public class TransactionManager {
    public TransactionManager(TransactionLedger ledger, DocumentNumbering numbering) {
        this.ledger = ledger;
        this.numbering = numbering;
    }

    private final TransactionLedger ledger;
    private final DocumentNumbering numbering;

    public Transaction create(int id, List lines, SimpleDate date, String description,
                           String notes, VatAdjustment category, Budget tax,
                           String reference, NotifierMap undoListeners)
    {
        Transaction txn = new Transaction(id, lines, date, description, notes, category, tax, reference);
        // advance only moves the general-transaction sequence when the string it receives matches
        // the current number.
        numbering.advance(DocumentType.GENERAL_TXN, notes);
        ledger.addTransaction(txn, undoListeners);
        return txn;
    }

    public void update(Transaction txn, List lines, SimpleDate date,
                       String description, String notes, Budget tax, String reference,
                       NotifierMap undoListeners)
    {
        // The edit is wrapped in a Runnable so the ledger decides when initialize re-runs, and any
        // validation failure surfaces from that run.
        ledger.modifyTransaction(txn, new TransactionSaver(this, txn, lines, date,
                                                           description, notes, tax, reference),
                                 undoListeners);
        numbering.advance(DocumentType.GENERAL_TXN, notes);
    }

    public void save(Transaction transaction, NotifierMap undoListeners, boolean deleteAll){
        ledger.removeTransaction(transaction, undoListeners, deleteAll);
    }


    public String nextGeneralNumber(){ return numbering.currentNumber(DocumentType.GENERAL_TXN);}

}

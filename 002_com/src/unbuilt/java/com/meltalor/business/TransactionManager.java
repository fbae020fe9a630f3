package com.meltalor.business;

import java.util.List;

import app.date.SimpleDate;

import com.meltalor.util.ChangeListener;

public class TransactionManager {
    public TransactionManager(TransactionLedger ledger, DocumentNumbering numbering) {
        this.ledger = ledger;
        this.numbering = numbering;
    }

    private final TransactionLedger ledger;
    private final DocumentNumbering numbering;

    public JournalTransaction create(int id, List lines, SimpleDate date, String description,
                           String notes, VatAdjustment category, Job tax,
                           String reference, ChangeListener undoListeners)
    {
        // Built first, so invalid lines throw before the number sequence moves.
        JournalTransaction txn = new JournalTransaction(id, lines, date, description, notes, category, tax, reference);
        // The notes value is compared with the current GEN number, and only a match moves the
        // counter on.
        numbering.advance(ReportPeriod.GENERAL_TXN, notes);
        ledger.addTransaction(txn, undoListeners);
        return txn;
    }

    public void update(JournalTransaction txn, List lines, SimpleDate date,
                       String description, String notes, Job tax, String reference,
                       ChangeListener undoListeners)
    {
        // Notes and reference fill TransactionSaver's reference and notes slots crosswise. run
        // swaps them back, so initialize receives each in its own place.
        ledger.modifyTransaction(txn, new TransactionSaver(this, txn, lines, date,
                                                           description, notes, tax, reference),
                                 undoListeners);
        // Runs after modifyTransaction, so a failing update leaves the counter unchanged.
        numbering.advance(ReportPeriod.GENERAL_TXN, notes);
    }

    public void save(JournalTransaction transaction, ChangeListener undoListeners, boolean deleteAll){
        ledger.removeTransaction(transaction, undoListeners, deleteAll);
    }


    public String nextGeneralNumber(){ return numbering.currentNumber(ReportPeriod.GENERAL_TXN);}

}

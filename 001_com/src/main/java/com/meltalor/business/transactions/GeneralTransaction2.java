/*
 * Records an undoable edit of an existing JournalTransaction as two FormSnapshots. original is
 * taken from the transaction, and edited is built from the new date, memo, id, entries, job and
 * notes together with the transaction's own status and contact. Executing finds the transaction by
 * original.version and rewrites it from edited through file.dataStore.update. Undo does the same
 * lookup and rewrites it from original. Both constructors require the two snapshots to share a
 * status, and getProperties sets the snapshots side by side, field by field and line by line.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.history.AccountKey;
import com.meltalor.business.history.FormSnapshot;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.ObjectUtil;
import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class GeneralTransaction2 extends UndoableAction {

    /**
     * The transaction as it stood before the edit; its version is also the key that execute and
     * undo use to find the transaction again.
     */
    final FormSnapshot original;
    final FormSnapshot edited;
    
    public GeneralTransaction2(JournalTransaction txn
            , List entries
            , SimpleDate date, String memo, String id, Job job
            , String notes, String createdBy, Date createTime) {
        
        super(createdBy, createTime, true);
        original = new FormSnapshot(txn);
        // Status and contact are copied from txn rather than taken as arguments, so this edit
        // cannot change them.
        edited = new FormSnapshot(txn.getStatus(), date, memo, id, entries
                , txn.getContact2(), job, notes);
        // Validate.isTrue throws IllegalArgumentException when the two statuses differ, so a
        // mismatched action is never constructed.
        checkCompatible();
    }

    private void checkCompatible() {
        
        Validate.isTrue(ObjectUtil.equal(original.status, edited.status));
    }

    public JournalTransaction applyEdited(BusinessFile file, ChangeListener listener) {
        
        // The transaction is looked up in the given file on each call, and items and details are
        // resolved against that file's company and valueTracker at this point.
        JournalTransaction txn = (JournalTransaction)file.ledger.getTransactionById(original.version);
        file.dataStore.update(txn, edited.toItems(file.company), edited.date, edited.reference, edited.name, edited.resolveDetails(file.valueTracker), edited.notes, listener);
        // Always returns null, which doExecute passes on as the action's result.
        return null;
    }

    @Override
    public void doUndo(BusinessFile file, ChangeListener listener) {
        
        // Uses the same key as applyEdited, original.version, so undo rewrites the same
        // transaction that execute changed.
        JournalTransaction txn = (JournalTransaction)file.ledger.getTransactionById(original.version);
        file.dataStore.update(txn, original.toItems(file.company), original.date, original.reference, original.name, original.resolveDetails(file.valueTracker), original.notes, listener);
    }

    public static GeneralTransaction2 create(JournalTransaction txn
            , List entries
            , SimpleDate date
            , String memo, String id, Job job, String notes
            , String createdBy, Date createTime) {
        
        return new GeneralTransaction2(txn, entries, date, memo, id, job
                , notes, createdBy, createTime);
    }

    @Override
    public boolean isUnchanged() {
        
        return original.equals(edited);
    }

    @Override
    protected String getEntityLabel() {
        
        return edited.name;
    }

    @Override
    protected String getEntityType() {
        
        return "General Transaction";
    }

    @Override
    public List getProperties() {
        
        List r = new ArrayList();
        r.add(createField(GeneralTransaction.idProperty, original.name
                , edited.name));
        r.add(createField(GeneralTransaction.dateProperty, original.date
                , edited.date));
        r.add(createField(GeneralTransaction.memoProperty, original.reference
                , edited.reference));
        r.add(createField(GeneralTransaction.jobProperty
                , original.getDetailsReference()
                , edited.getDetailsReference()));
        r.add(createField(GeneralTransaction.notesProperty, original.notes
                , edited.notes));
        // Covers the longer of the two line lists; for example, with 3 original lines and 2 edited
        // ones, max is 3, and for i = 2 the helpers return the original account and amount and
        // null for the edited side.
        int max = Math.max(original.entries().size(),
                edited.entries().size());
        for (int i = 0; i < max; i++) {
            r.add(createField(GeneralTransaction.accountProperty(i)
                    , getOriginalLine(i), getEditedLine(i)));
            r.add(createField(GeneralTransaction.amountProperty(i)
                    , getOriginalLineDetail(i), getEditedLineDetail(i)));
        }
        return r;
    }

    /**
     * Returns null past the end of original's entries, so a line that exists on only one side
     * shows an empty value on the other; the three helpers below follow the same rule.
     */
    private AccountReference getOriginalLine(int index) {
        
        if (index < original.entries().size()) {
            AccountKey rt = (AccountKey)original.entries().get(index);
            return rt.account;
        }
        return null;
    }

    private AccountReference getEditedLine(int index) {
        
        if (index < edited.entries().size()) {
            AccountKey rt = (AccountKey)edited.entries().get(index);
            return rt.account;
        }
        return null;
    }

    private Amount getOriginalLineDetail(int index) {
        
        if (index < original.entries().size()) {
            AccountKey rt = (AccountKey)original.entries().get(index);
            return rt.rate;
        }
        return null;
    }

    private Amount getEditedLineDetail(int index) {
        
        if (index < edited.entries().size()) {
            AccountKey rt = (AccountKey)edited.entries().get(index);
            return rt.rate;
        }
        return null;
    }

    /**
     * Rebuilds the action from stored data; edited comes before original here, and
     * GeneralTransactionSerializer reads them in the opposite order before calling this.
     */
    GeneralTransaction2(Date acttime, String actor, FormSnapshot edited
            , FormSnapshot original, NumberSequenceSettings settings) {
        
        super(actor, acttime, settings);
        this.edited = edited;
        this.original = original;
        checkCompatible();
    }

    /**
     * Returns whatever the base class's changedOnly gives for the old and new dates;
     * getTransactionDate returns the same value.
     */
    public SimpleDate createDelta() {
        
        return changedOnly(original.date, edited.date);
    }

    @Override
    protected Object doExecute(BusinessFile file, ChangeListener listener) {
        
        return applyEdited(file, listener);
    }

    public SimpleDate getTransactionDate() {
        return createDelta();
    }
}

package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.date.SimpleDate;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountTree;
import com.meltalor.util.NotifierMap;

/**
 * Closes income-statement accounts at a year boundary and moves the ledger's basis date forward,
 * keeping a stack of snapshots so each step can be reversed. record computes the closing entries
 * and passes them to recordWithAdjustment, which posts them, pushes a snapshot of the old basis
 * with that adjustment, and then changes the basis. undo pops the latest snapshot, restores its
 * basis and removes its adjustment, so steps come off in reverse order.
 */
public class UndoJournal {
    private final AccountTree ledger;
    private final TransactionLedger postings;
    private final AccountRegistry accounts;
    private final List undoStack;
    public UndoJournal(AccountTree ledger, TransactionLedger postings, AccountRegistry accounts){
        this(ledger, postings, accounts, new ArrayList());
    }

    public UndoJournal(AccountTree ledger, TransactionLedger postings, AccountRegistry accounts, List undoStack){
        this.ledger = ledger; this.postings = postings; this.accounts = accounts;
        // Copies the supplied stack, so later pushes and pops here do not touch the caller's list.
        this.undoStack = new ArrayList(undoStack);
    }

    public void record(SimpleDate forDate, NotifierMap undoListeners){
        recordWithAdjustment(forDate, computeYearEnd(forDate), undoListeners);
    }

    /**
     * Closes income statement, updates the basis
     *
     * @param forDate SimpleDate
     * @param yearEnd Closing entries to add before the basis changes, or null
     * @param undoListeners NotifierMap
     */
    public void recordWithAdjustment(SimpleDate forDate, YearEndAdjustment yearEnd, NotifierMap undoListeners){
        if(yearEnd != null)
            postings.addTransaction(yearEnd, undoListeners);
        // The snapshot is taken before changeBasis, so it holds the basis being replaced, which is
        // the one undo restores.
        undoStack.add(new Snapshot(postings.getBasis(), yearEnd));
        postings.changeBasis(forDate, undoListeners);
    }

    /**
     * Builds closing entries but don't record them
     *
     * @param yearEnd SimpleDate
     * @return YearEndAdjustment
     */
    public YearEndAdjustment computeYearEnd(SimpleDate yearEnd){
        // Each non-zero income-statement balance gets an opposite posting: a balance of 500
        // becomes -500, and YearEndAdjustment then offsets the -500 total with +500 to retained
        // earnings. Zero balances are skipped, and when none remain the method returns null.
        Map balances = balancesAt(yearEnd);
        List adjustments = new ArrayList();
        for(Iterator b = balances.entrySet().iterator(); b.hasNext();){
            Map.Entry entry = (Map.Entry)b.next();
            Account2 account = (Account2)entry.getKey();
            Amount balance = (Amount)entry.getValue();
            if(!balance.isZero())
                adjustments.add(new Posting(account, balance.negate()));
        }

        YearEndAdjustment yearEndTxn = null;
        // An id is allocated only when an adjustment exists; the entry is dated one day before
        // yearEnd, ahead of the basis date that record then sets.
        if(!adjustments.isEmpty())
            yearEndTxn = new YearEndAdjustment(postings.allocateId(),
                                               yearEnd.addDays(-1), adjustments,
                                               "EOY",
                                               (Account2)accounts.getAccountMap().get(AccountKey.RETAINED_EARNINGS_ACCOUNT));
        return yearEndTxn;
    }

    private Map balancesAt(SimpleDate asAt){
        // Starts from getBalance of each postable income-statement account and adds every
        // income-statement posting from transactionsBetween(asAt); HashMap order leaves the order
        // of the resulting adjustments unspecified.
        Map balances = new HashMap();
        for(Iterator a = ledger.getAccounts().iterator(); a.hasNext();){
            Account account = (Account)a.next();
            if(account.isPostable() && account.getType().isIncomeStatement())
                balances.put(account, account.getBalance());
        }
        for(Iterator t = postings.transactionsBetween(asAt).iterator(); t.hasNext();){
            Transaction2 txn = (Transaction2)t.next();
            for(Iterator d = txn.postings().iterator(); d.hasNext();){
                Posting detail = (Posting)d.next();
                Account2 account =     detail.getAccount();
                if(!account.getType().isIncomeStatement()) continue;
                Amount balance = (Amount)balances.get(account);
                balances.put(account, balance.add(detail.getAmount()));
            }
        }
        return balances;
    }

    public boolean canUndo(){
        return !undoStack.isEmpty();
    }

    public SimpleDate lastDate(){
        checkCanUndo();
        // The top snapshot comes from the most recent record, so this is the basis that undo would
        // restore.
        return ((Snapshot)undoStack.get(undoStack.size() - 1)).date;
    }

    /**
     * Restores the previous basis and removes its year-end adjustment, if any
     *
     *
     * @param undoListeners NotifierMap
     * @param deleteAll boolean
     * @return YearEndAdjustment
     */
    public YearEndAdjustment undo(NotifierMap undoListeners, boolean deleteAll){
        checkCanUndo();
        // Pops before changing the basis, so if changeBasis or removeTransaction throws, this step
        // is already gone from the stack.
        Snapshot lastYear = (Snapshot)undoStack.remove(undoStack.size() - 1);
        postings.changeBasis(lastYear.date, undoListeners);
        if(lastYear.adjustment != null)
            postings.removeTransaction(lastYear.adjustment, undoListeners, deleteAll);
        return lastYear.adjustment;
    }

    private void checkCanUndo(){
        // An empty stack throws IllegalArgumentException, which lastDate and undo both depend on.
        if(!canUndo())
            throw new IllegalArgumentException();
    }

    public List getSnapshots(){
        // Read-only view of the internal stack, with the oldest snapshot first.
        return Collections.unmodifiableList(undoStack);
    }

    /**
     * @return Day before the same date one year later
     */
    public static SimpleDate yearEnd(SimpleDate from){
        return from.addMonths(12).addDays(-1);
    }
}

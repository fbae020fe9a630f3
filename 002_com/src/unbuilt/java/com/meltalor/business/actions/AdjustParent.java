package com.meltalor.business.actions;

import com.meltalor.business.AccountMove;
import com.meltalor.business.Transaction;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Document;
import com.meltalor.util.ChangeListener;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Moves each transaction's account move to a new date found from account. The original move is
 * kept by transaction id so it can be put back.
 */
public class AdjustParent extends Action2 {
    final app.date.SimpleDate account;
    final Map previousParents;

    /**
     * Starts with an empty map. runAction fills it.
     */
    public AdjustParent(app.date.SimpleDate account, String name, Date date) {
        super(name, date);
        Validate.notNull(account);
        this.account = account;
        this.previousParents = new HashMap();
    }

    /**
     * Used when reading a saved action. The map already holds the moves to restore.
     */
    public AdjustParent(app.date.SimpleDate account, Map previousParents,
            String name, Date date) {
        super(name, date);
        Validate.notNull(account);
        Validate.notNull(previousParents);
        this.account = account;
        this.previousParents = previousParents;
    }

    @Override
    protected Object runAction(BusinessDocument data, ChangeListener notifier) {
        // Transactions that are neither Adjustment nor Invoice have no move and are skipped.
        for (Iterator i = data.store.getTransactions().iterator(); i.hasNext();) {
            Document transaction = (Document) i.next();
            AccountMove move = moveOf(transaction);
            if (move != null) {
                app.date.SimpleDate date = move.date;
                // Steps forward with move.nextDate from move.date until the test on account holds.
                for (; !date.isAfter(account); date = move.nextDate(date))
                    ;
                // Only transactions whose date actually changed are recorded and updated, so apply
                // touches nothing else.
                if (!date.equals(move.date)) {
                    previousParents.put(new Integer(transaction.getId()), move);
                    applyMove(
                            data,
                            transaction,
                            new AccountMove(
                                    move.previousParent, move.newParent, date, move.memo));
                }
            }
        }
        return null;
    }

    private void applyMove(BusinessDocument data,
            Document transaction, AccountMove move) {
        // Any transaction that is not an Adjustment is treated as an Invoice. Only moves found by
        // moveOf reach here.
        if (transaction instanceof Transaction) {
            data.totalsCalculator.setMove((Transaction) transaction,
                    move);
        } else {
            data.lineTotals.setMove((InvoiceTransaction) transaction, move);
        }
    }

    private AccountMove moveOf(Document transaction) {
        if (transaction instanceof Transaction) {
            return ((Transaction) transaction).getMove();
        } else if (transaction instanceof InvoiceTransaction) {
            return ((InvoiceTransaction) transaction).getMove();
        } else {
            return null;
        }
    }

    /**
     * Restores the saved original move for each recorded transaction. Transactions not in the map
     * are left alone.
     */
    @Override
    protected void apply(BusinessDocument data, ChangeListener notifier) {
        for (Iterator i = data.store.getTransactions().iterator(); i.hasNext();) {
            Document transaction = (Document) i.next();
            AccountMove move = (AccountMove) previousParents
                    .get(new Integer(transaction.getId()));
            if (move != null) {
                applyMove(data, transaction, move);
            }
        }
    }

    @Override
    public List getEntries() {
        return Collections.emptyList();
    }

    @Override
    public boolean isNoOp() {
        return false;
    }
}

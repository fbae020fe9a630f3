/*
 * Action that walks every transaction in the store and, for each Adjustment or Invoice with an
 * AccountMove, steps the move's date through nextDate until date.b_4(account) returns true. If the
 * date moved, the original move is saved in previousParents under the transaction id, and a copy
 * with the new date is installed through the matching calculator. apply reinstalls the saved
 * moves, and the serializer persists the same map.
 */
package com.meltalor.business.actions;

import com.meltalor.business.AccountMove;
import com.meltalor.business.Adjustment;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Invoice;
import com.meltalor.business.Transaction2;
import com.meltalor.util.NotifierMap;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class AdjustParent extends Action2 {
    final a.a.a.a_2 account;
    /**
     * Raw map from Integer transaction id to the AccountMove that transaction had before
     * runAction; entries must keep those types for the casts in apply.
     */
    final Map previousParents;

    public AdjustParent(a.a.a.a_2 account, String name, Date date) {
        super(name, date);
        Validate.notNull(account);
        this.account = account;
        // Starts empty; runAction fills it, so undo only touches transactions that were actually
        // changed.
        this.previousParents = new HashMap();
    }

    public AdjustParent(a.a.a.a_2 account, Map previousParents,
            String name, Date date) {
        super(name, date);
        Validate.notNull(account);
        Validate.notNull(previousParents);
        this.account = account;
        this.previousParents = previousParents;
    }

    @Override
    protected Object runAction(BusinessDocument data, NotifierMap notifier) {
        for (Iterator i = data.store.getTransactions().iterator(); i.hasNext();) {
            Transaction2 transaction = (Transaction2) i.next();
            AccountMove move = moveOf(transaction);
            if (move != null) {
                a.a.a.a_2 date = move.date;
                // Starts at the move's own date; if date.b_4(account) is already true, the empty
                // loop never steps and the transaction is left as it was.
                for (; !date.b_4(account); date = move.nextDate(date))
                    ;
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
            Transaction2 transaction, AccountMove move) {
        // Anything that is not an Adjustment is cast to Invoice. moveOf returns a move only for
        // these two types, and apply only sees ids stored from such moves.
        if (transaction instanceof Adjustment) {
            data.totalsCalculator.setMove((Adjustment) transaction,
                    move);
        } else {
            data.lineTotals.setMove((Invoice) transaction, move);
        }
    }

    private AccountMove moveOf(Transaction2 transaction) {
        if (transaction instanceof Adjustment) {
            return ((Adjustment) transaction).getMove();
        } else if (transaction instanceof Invoice) {
            return ((Invoice) transaction).getMove();
        } else {
            return null;
        }
    }

    @Override
    protected void apply(BusinessDocument data, NotifierMap notifier) {
        for (Iterator i = data.store.getTransactions().iterator(); i.hasNext();) {
            Transaction2 transaction = (Transaction2) i.next();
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
        // Always reports a change, even when runAction found no dates to shift.
        return false;
    }
}

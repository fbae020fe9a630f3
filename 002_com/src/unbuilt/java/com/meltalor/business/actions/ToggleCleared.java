/*
 * Action that sets one cleared flag on a list of transactions for a single account, and can
 * restore each transaction's earlier flag. The public constructor reads those earlier flags from
 * the account's AllocationIndex. The package constructor takes ids, descriptions and flags as
 * already parallel lists. runAction and apply both call applyFlags. applyFlags resolves the
 * account and each transaction id in the document, then hands them with a flag list to
 * data.exporter.setCleared.
 */
package com.meltalor.business.actions;

import com.meltalor.business.AllocationIndex;
import com.meltalor.business.AllocationIndexRegistry;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Transaction2;
import com.meltalor.business.account.Account2;
import com.meltalor.business.account.AccountKey;
import com.meltalor.business.change.Property;
import com.meltalor.util.NotifierMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class ToggleCleared extends Action2 {
    final AccountKey account;
    /**
     * transactionIds, descriptions and previousFlags are parallel lists: index i of each belongs
     * to the same transaction.
     */
    final List transactionIds;
    final List descriptions;
    final List previousFlags;
    boolean cleared;

    public ToggleCleared(AllocationIndexRegistry bankClearingIndex,
            Account2 credit, List selected, boolean cleared, String name,
            Date date) {
        super(name, date);
        account = new AccountKey(credit);
        transactionIds = new ArrayList();
        descriptions = new ArrayList();
        previousFlags = new ArrayList();
        AllocationIndex index = bankClearingIndex
                .getIndex(credit);
        for (Iterator i = selected.iterator(); i.hasNext();) {
            Transaction2 transaction = (Transaction2) i.next();
            transactionIds.add(new Integer(transaction.getId()));
            descriptions.add(transaction.getDescription());
            // The earlier flag is read from the clearing index when the action is built, not when
            // it executes, so undo restores that state.
            previousFlags.add(Boolean.valueOf(index.isSelected(transaction)));
        }
        this.cleared = cleared;
    }

    ToggleCleared(AccountKey account, List transaction,
            List transactionDescriptions, boolean cleared, List previousFlags,
            String name, Date date) {
        super(name, date);
        // Both checks keep the three lists the same length, which getEntries and the serializer
        // rely on when indexing in step.
        Validate.isTrue(transaction.size() == transactionDescriptions.size());
        Validate.isTrue(transaction.size() == previousFlags.size());
        this.account = account;
        transactionIds = transaction;
        descriptions = transactionDescriptions;
        this.cleared = cleared;
        this.previousFlags = previousFlags;
    }

    @Override
    public Object runAction(BusinessDocument data, NotifierMap notifier) {
        applyFlags(data, clearedFlags(), notifier);
        return null;
    }

    @Override
    public void apply(BusinessDocument data, NotifierMap notifier) {
        applyFlags(data, previousFlags, notifier);
    }

    private List clearedFlags() {
        List flags = new ArrayList();
        // Builds one copy of cleared per transaction. For example, three ids with cleared true
        // give [true, true, true], matching the shape of previousFlags.
        for (int i = 0; i < transactionIds.size(); ++i)
            flags.add(Boolean.valueOf(cleared));
        return flags;
    }

    private void applyFlags(BusinessDocument data, List flags,
            NotifierMap notifier) {
        Account2 credit = (Account2) account
                .resolve(data.session);
        List transactions = new ArrayList();
        for (Iterator i = transactionIds.iterator(); i.hasNext();) {
            Integer id = (Integer) i.next();
            Transaction2 transaction = data.store.getTransaction(id);
            // A transaction id missing from the store aborts with an exception before setCleared
            // is called for any transaction.
            Validate.notNull(transaction);
            transactions.add(transaction);
        }
        data.exporter.setCleared(credit, transactions,
                flags, notifier);
    }

    @Override
    public List getEntries() {
        List entries = new ArrayList();
        for (int i = 0; i < descriptions.size(); ++i) {
            // One entry per transaction; for example, a previous flag of false with cleared true
            // shows No changing to Yes.
            entries.add(newProperty(Property.named("Transaction "
                    + (String) descriptions.get(i) + " Cleared"),
                    yesNo(((Boolean) previousFlags.get(i)).booleanValue()),
                    yesNo(cleared)));
        }

        return entries;
    }

    @Override
    public String getTitle() {
        return "Toggle Cleared";
    }

    @Override
    public String getLabel() {
        return "Toggle Transaction Cleared Status";
    }

    private String yesNo(boolean flag) {
        return flag ? "Yes" : "No";
    }

    @Override
    public boolean isNoOp() {
        return false;
    }
}

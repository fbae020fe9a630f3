/*
 * Saves the user's choices from DueRepeatingTransactions as one import batch. canSave refuses when
 * the list computed at load time no longer matches a fresh reload, and shows an error instead.
 * Ticked rows add a new transaction. Unticked rows add their update action only when
 * includeUnchecked is set. A FixTransactionAction for the load date always closes the batch before
 * it is submitted.
 */
package com.meltalor.allocation;

import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.FixTransactionAction;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.util.Clock;

import java.util.Iterator;

class SaveDueTransactionsTask extends SaveOperation {
    final boolean includeUnchecked;

    final DueRepeatingTransactions owner;

    SaveDueTransactionsTask(final DueRepeatingTransactions owner,
            final DialogContext context, final boolean includeUnchecked) {
        super(context);
        this.owner = owner;
        this.includeUnchecked = includeUnchecked;
    }

    @Override
    protected boolean canSave() {
        // Another session may have created or edited repeating documents since loading; saving
        // then could create duplicates or miss items.
        if (owner.hasChanged()) {
            host.dialogs
                    .showError(
                            "Cannot save because another user has made a change which affects the list of transactions that are due. "
                                    + "Log out and log in to try again.",
                            "Cannot Save");
            return false;
        }
        return true;
    }

    @Override
    protected Object performSave() {
        final BatchBuilder builder = new BatchBuilder(session.getStore());
        for (final Iterator iter = owner.rows.iterator(); iter.hasNext();) {
            final DueTransactionRow row = (DueTransactionRow) iter.next();
            // Ticked rows always produce a created transaction; unticked rows are skipped unless
            // includeUnchecked is set.
            if (row.isEnabled())
                builder.add(row.createTransaction(session));
            else if (includeUnchecked)
                builder.add(row.buildUpdate(session));
        }
        // Added even when no row contributed, so the batch always records the date the list was
        // computed for.
        builder.add(new FixTransactionAction(owner.loadDate, "", Clock.now()));
        final ImportBatch batch = builder.build(ImportSource.UPDATE_REPEATING_PAYMENTS,
                session.getUser(), Clock.now());
        session.submit(batch, new ImportActionSerializer());
        return null;
    }
}

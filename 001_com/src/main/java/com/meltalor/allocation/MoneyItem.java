/*
 * Default money-in or money-out item that keeps its workspace so the save task can reach the
 * period facade and return actions.
 */
package com.meltalor.allocation;

import com.meltalor.business.history.Workspace;

/** Money item. */
final class MoneyItem extends NamedItem
{
    final Workspace workspace;

    /**
     * @param name - the name of this item type
     */
    MoneyItem(
        String name, String description, ImportOptions config,
        Workspace workspace)
    {
        super(name, description, config);
        this.workspace = workspace;
    }

    @Override
    public TransactionSaver createOperation(PaymentEditor dialog, boolean approve)
    {
        // Each call creates a new task with no document passed.
        return new MoneyItemTask(this, dialog, approve, null);
    }

    @Override
    public boolean isAdvancePayment()
    {
        // Always true for this item, whatever its direction.
        return true;
    }
}

package com.meltalor.allocation;

import com.meltalor.business.Invoice2;

/**
 * Save operation for default mode.
 *
 * @see AllocationMode#newMode
 */
class NewAllocationSave extends AbstractAllocationSave
{
    /**
     * Strategy for default mode.
     */
    final NewAllocationMode mode;

    /**
     * Create the save operation for a new document.
     */
    NewAllocationSave(NewAllocationMode mode,
        DocumentEditor owner)
    {
        super(owner);
        this.mode = mode;
    }

    /**
     * Save the invoice.
     */
    @Override
    protected Invoice2 performSave()
    {
        return needsConfirm ? session.getDocumentStore(
            ).create(request) : session.getDocumentStore().
            create(request, paidToday, allocations);
    }
}

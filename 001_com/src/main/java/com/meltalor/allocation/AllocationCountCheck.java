package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.ResultHandler;

/**
 * Warns when the number of payments allocated differs from the number the user agreed to.
 */
class AllocationCountCheck extends ResultHandler
{
    final AbstractAllocationSave owner;

    /**
     * Create the check for the save operation.
     */
    AllocationCountCheck(AbstractAllocationSave owner)
    {
        this.owner = owner;
    }

    /**
     * Compare the allocated payments with the agreed count.
     */
    public void checkCount(Invoice2 document)
    {
        // Read when the save result arrives. If the user declined, both counts are 0 and no
        // message appears.
        int after = owner.allocations.size();
        if (owner.applyCount != after) owner.owner.
            context.dialogs.showMessage("Please note: "+
            "You just agreed to apply "+
            owner.applyCount+ " advance payment(s) "+
            "to this "+
            owner.owner.getTypeNameLower()+ ". "+
            "However, due to recent changes made by another user, "+
            "the actual number of payments allocated was "+ after,
            "Different Allocation");
    }

    /**
     * The save result is expected to be an Invoice2; any other type fails the cast.
     */
    @Override
    public void handleResult(Object result)
    {
        checkCount((Invoice2)result);
    }
}

package com.meltalor.allocation;

import com.meltalor.business.hmrc.BusinessId;

/**
 * Combo box to display and select businesses.
 */
class AllocationListModel extends SelectableList
{
    /**
     * Loader owning this list.
     */
    final AllocationLoader owner;

    AllocationListModel(AllocationLoader owner)
    {
        this.owner = owner;
    }

    /**
     * Get the business ID to display.
     */
    protected String nameOf(BusinessId item)
    {
        return item.businessId;
    }

    @Override
    protected String formatItem(Object item)
    {
        return nameOf((BusinessId)item);
    }
}

/*
 * Shows each period range of a PeriodSelection by name, and copies a newly selected listed range
 * into the owner's From and To texts.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.PeriodRange;

/**
 * Combo box to display and select periods.
 */
class PeriodListModel extends SelectableList
{
    final PeriodSelection owner;

    PeriodListModel(PeriodSelection owner)
    {
        this.owner = owner;
    }

    protected String labelOf(PeriodRange period)
    {
        return period.name;
    }

    @Override
    protected void onSelectionChanged()
    {
        PeriodRange range = (PeriodRange)
            getSelectedItem();
        // Choosing the custom range copies nothing, so the typed dates stay as they are.
        if (range != owner.dateRange)
            owner.applyPeriod(range);
    }

    @Override
    protected String formatItem(Object item)
    {
        return labelOf((PeriodRange)item);
    }
}

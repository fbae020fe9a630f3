/*
 * Shows each accounting basis in a PeriodSelection's category combo box by its label.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;

/**
 * Combo box to display and select categories.
 */
class CategoryListModel extends SelectableList
{
    final PeriodSelection owner;

    CategoryListModel(PeriodSelection owner)
    {
        this.owner = owner;
    }

    protected String labelOf(AccountingBasis basis)
    {
        return basis.label;
    }

    @Override
    protected String formatItem(Object item)
    {
        // Items are cast to AccountingBasis, so only bases may be placed in this list.
        return labelOf((AccountingBasis)item);
    }
}

/*
 * Selectable list of HMRC categories that shows each entry by its display name; it keeps the
 * account dialog model it was built with.
 */
package com.meltalor.allocation;

import com.meltalor.network.hmrc.HmrcCategory;

class HmrcSelectionModel extends SelectableList
{
    final AccountDialogModel model;

    HmrcSelectionModel(AccountDialogModel model)
    {
        this.model = model;
    }

    protected String hmrcName(HmrcCategory newItem)
    {
        return newItem.getDisplayName();
    }

    @Override
    protected String formatItem(Object item)
    {
        return hmrcName((HmrcCategory) item);
    }
}

/*
 * Holds the DateRange choices and makes every selection change reload the owner's email list,
 * showing each range by its label.
 */
package com.meltalor.allocation;

import com.meltalor.email.DateRange;

/**
 * The "Show emails from" choice of the email status window. Choosing a range loads the list again.
 */
public class EmailRangeList extends SelectableList
{
    final SentEmailsModel owner;

    EmailRangeList(SentEmailsModel owner)
    {
        this.owner = owner;
    }

    public DateRange getRange()
    {
        return (DateRange) getSelectedItem();
    }

    @Override
    protected void onSelectionChanged()
    {
        owner.loadEmails();
    }

    @Override
    protected String formatItem(Object item)
    {
        // A null item shows as an empty string instead of failing on the cast.
        return item == null ? "" : ((DateRange) item).label;
    }
}

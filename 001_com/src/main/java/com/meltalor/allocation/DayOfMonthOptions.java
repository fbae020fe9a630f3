/*
 * Day choices for a RepeatSchedule, labelled from integer codes followed by the owner's currently
 * selected interval and frequency labels.
 */
package com.meltalor.allocation;

class DayOfMonthOptions extends SelectableList
{

    final RepeatSchedule owner;
    
    DayOfMonthOptions(RepeatSchedule owner)
    {
        this.owner = owner;
    }

    /**
     * 1 and 2 are the February codes from RepeatSchedule's yearly rule, 31 means the month's last
     * day, and other values appear as day numbers.
     */
    protected String dayLabel(Integer i)
    {
        switch (i)
        {
            case 1:
                return "On 28th Day in Februrary " + describeSchedule();
            case 2:
                return "On Last Day in February " + describeSchedule();
            case 31:
                return "On Last Day of " + describeSchedule();
            default:
                return "On " + i + "th Day of " + describeSchedule();
        }
    }
    
    private String describeSchedule()
    {
        return owner.intervals.getSelectedLabel() + " " + owner.frequencies.getSelectedLabel();
    }

    @Override
    protected String formatItem(Object obj)
    {
        return this.dayLabel((Integer)obj);
    }
}

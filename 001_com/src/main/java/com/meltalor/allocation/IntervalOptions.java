/*
 * Interval choices for a RepeatSchedule, labelled by Schedule.everyOrdinal, whose changes rebuild
 * the owner's day options.
 */
package com.meltalor.allocation;

import com.meltalor.business.Schedule;

import java.util.ArrayList;
import java.util.List;

class IntervalOptions extends SelectableList
{

    final RepeatSchedule owner;
    
    IntervalOptions(RepeatSchedule owner)
    {
        this.owner = owner;
        List<Integer> list = new ArrayList<Integer>();
        // Keeps 1 to 15, then every fifth value to 50, then every tenth to 90, 26 values in all:
        // 16 and 55 are skipped, 20 and 60 kept.
        for (int ii=1; ii<=90; ii++)
        {
            if (ii > 15 && ii % 5 != 0) continue;
            if (ii > 50 && ii % 10 !=0) continue;
            list.add(new Integer(ii));
        }
        this.setItems(list);
    }

    protected String intervalLabel(Integer i)
    {
        return Schedule.everyOrdinal(i.intValue());
    }
    
    /**
     * The yearly February rule tests the interval, hence the rebuild before refreshing.
     */
    @Override
    protected void onSelectionChanged()
    {
        owner.updateDayOptions();
        owner.refresh();
    }

    @Override
    protected String formatItem(Object obj)
    {
        return this.intervalLabel((Integer)obj);
    }
}

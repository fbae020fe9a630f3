/*
 * The four payment frequencies a RepeatSchedule offers, each labelled by the frequency's own
 * label.
 */
package com.meltalor.allocation;

import com.meltalor.business.PaymentFrequency;

import java.util.Arrays;

class FrequencyOptions extends SelectableList
{
    final RepeatSchedule owner;
    
    FrequencyOptions(RepeatSchedule owner)
    {
        this.owner = owner;
        this.setItems(Arrays.asList(new PaymentFrequency[]{
                PaymentFrequency.DAILY,
                PaymentFrequency.WEEKLY,
                PaymentFrequency.MONTHLY,
                PaymentFrequency.YEARLY,
        }));

    }
    
    protected String frequencyLabel(PaymentFrequency f)
    {
        return f.label();
    }
    
    /**
     * Called only by setSelectedIndex or setSelectedItem, not the silent assign methods; the
     * frequency decides which special day rules apply, so day options are rebuilt before the owner
     * revalidates and notifies.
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
        return this.frequencyLabel((PaymentFrequency)obj);
    }
}

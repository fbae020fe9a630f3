/*
 * Formats month-number items in a selector as month names, using the TaxPeriodPicker that creates
 * it.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;
import app.date.DateFormatter;

class StartMonthOptions extends TypeSelector
{
    final TaxPeriodPicker owner;

    StartMonthOptions(TaxPeriodPicker owner) {
        this.owner = owner;
    }

    protected String labelFor(Integer month) {
        // The year and day are fixed because only the month appears in the "MMMM" output, so month
        // 3 and month 12 differ only in name.
        SimpleDate sample = new SimpleDate(1600, month.intValue(), 1);
        return new DateFormatter("MMMM").format(sample);
    }

    @Override
    protected String formatItem(Object item) {
        return labelFor((Integer)item);
    }
}

package com.meltalor.allocation;

import calendar.date.core.CalendarDate;
import calendar.date.core.DateFormatter;

class StartMonthOptions extends TypeSelector
{
    final TaxPeriodPicker owner;

    StartMonthOptions(TaxPeriodPicker owner) {
        this.owner = owner;
    }

    protected String labelFor(Integer month) {
        // Only the month matters here. The year and day are fixed just to build a date that the
        // "MMMM" pattern can name.
        CalendarDate sample = new CalendarDate(1600, month.intValue(), 1);
        return new DateFormatter("MMMM").format(sample);
    }

    @Override
    protected String formatItem(Object item) {
        return labelFor((Integer)item);
    }
}

/*
 * Formats period-length items in a selector as month counts, using the TaxPeriodPicker that
 * creates it.
 */
package com.meltalor.allocation;

import java.text.MessageFormat;

class PeriodLengthOptions extends TypeSelector
{
    final TaxPeriodPicker owner;

    PeriodLengthOptions(TaxPeriodPicker picker) {
        this.owner = picker;
    }

    protected String labelFor(Integer length) {
        // The choice pattern picks "Month" for exactly 1 and "Months" above 1, so 1 renders as "1
        // Month" and 6 as "6 Months".
        return MessageFormat.format("{0,number, integer} {0,choice,1#Month|1<Months}", length);
    }

    @Override
    protected String formatItem(Object item) {
        return labelFor((Integer)item);
    }
}

/*
 * Compares month-to-date with the same span one month earlier, e.g. reference 2010-03-15 gives
 * 2010-03-01 to 2010-03-15, then 2010-02-01 to 2010-02-15.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class MonthToDateVs1MonthAgoPreset extends PeriodPreset {
    MonthToDateVs1MonthAgoPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        SimpleDate date = ref.addMonths(-1);
        SimpleDate df1 = new SimpleDate(ref.getYear(), ref.getMonth(), 1);
        SimpleDate df2 = new SimpleDate(date.getYear(), date.getMonth(), 1);
        Period p1 = new Period(df1, ref);
        // The earlier period ends on the shifted date, not at its month end.
        Period p2 = new Period(df2, date);
        return Arrays.asList(new Period[] { p1, p2 });
    }
}

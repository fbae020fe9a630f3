/*
 * Compares calendar year-to-date with the same span a year earlier, current first; fyStart is
 * ignored.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class YearToDateVs1YearAgoPreset extends PeriodPreset {
    YearToDateVs1YearAgoPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        SimpleDate YTD = new SimpleDate(ref.getYear(), 1, 1);
        // For example, reference 2010-06-15 gives 2010-01-01 to 2010-06-15, then 2009-01-01 to
        // 2009-06-15.
        SimpleDate date = ref.addMonths(-12);
        SimpleDate LYTD = new SimpleDate(date.getYear(), 1, 1);
        Period p1 = new Period(YTD, ref);
        Period p2 = new Period(LYTD, date);
        return Arrays.asList(new Period[] { p1, p2 });
    }
}

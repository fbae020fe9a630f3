/*
 * Returns two whole calendar months, the reference date's month first and the month before second,
 * e.g. 2010-03 then 2010-02.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisMonthVsLastMonthPreset extends PeriodPreset {
    ThisMonthVsLastMonthPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        Period p1 = Period.ofMonth(ref);
        Period p2 = Period.ofMonth(ref.addMonths(-1));
        return Arrays.asList(new Period[] { p1, p2 });
    }
}

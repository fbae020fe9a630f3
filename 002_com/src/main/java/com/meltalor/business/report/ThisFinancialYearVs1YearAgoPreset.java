/*
 * Compares the current financial year with the one before it, current first; the reference date is
 * ignored.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearVs1YearAgoPreset extends PeriodPreset {
    ThisFinancialYearVs1YearAgoPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        SimpleDate end = fyStart.addMonths(12).addDays(-1);
        Period p1 = new Period(fyStart, end);
        // The previous year ends the day before fyStart, e.g. fyStart 2010-04-01 gives 2009-04-01
        // to 2010-03-31.
        Period p2 = new Period(fyStart.addMonths(-12), fyStart.addDays(-1));
        return Arrays.asList(new Period[] { p1, p2 });
    }
}

/*
 * Returns the twelve months starting at the financial-year start; the reference date is ignored.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisFinancialYearPreset extends PeriodPreset {
    ThisFinancialYearPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        // The end is the day before the next year's start, e.g. fyStart 2010-04-01 gives
        // 2011-03-31.
        SimpleDate end = fyStart.addMonths(12).addDays(-1);
        return Arrays.asList(new Period[] { new Period(fyStart, end) });
    }
}

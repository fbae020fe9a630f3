/*
 * Builds a two-period comparison: the three-month period for the reference date first, then the
 * one for three months earlier.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class Last3MonthsVsPrevious3Preset extends PeriodPreset {
    Last3MonthsVsPrevious3Preset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        Period p1 = Period.ofThreeMonths(ref);
        // The financial-year start is not used.
        Period p2 = Period.ofThreeMonths(ref.addMonths(-3));
        return Arrays.asList(new Period[] { p1, p2 });
    }
}

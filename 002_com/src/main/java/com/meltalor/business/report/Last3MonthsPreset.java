/*
 * Returns a one-element list holding Period.ofThreeMonths of the reference date; the
 * financial-year start is not used.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class Last3MonthsPreset extends PeriodPreset {
    Last3MonthsPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        return Arrays.asList(new Period[] { Period.ofThreeMonths(ref) });
    }
}

/*
 * Returns the whole calendar month before the reference date's month, e.g. reference 2010-03-15
 * gives 2010-02-01 to 2010-02-28.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class LastMonthPreset extends PeriodPreset {
    LastMonthPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        return Arrays.asList(new Period[] { Period.ofMonth(ref.addMonths(-1)) });
    }
}

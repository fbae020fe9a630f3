/*
 * Returns one period spanning the whole calendar month containing the reference date, from day 1
 * to its last day.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class ThisMonthPreset extends PeriodPreset {
    ThisMonthPreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        return Arrays.asList(new Period[] { Period.ofMonth(ref) });
    }
}

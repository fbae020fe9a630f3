/*
 * Returns one period from 1 January of the reference date's calendar year to the reference date
 * itself; fyStart is ignored.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.Arrays;
import java.util.List;

final class YearToDatePreset extends PeriodPreset {
    YearToDatePreset(String label) { super(label); }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        SimpleDate date = new SimpleDate(ref.getYear(), 1, 1);
        return Arrays.asList(new Period[] { new Period(date, ref) });
    }
}

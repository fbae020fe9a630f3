/*
 * Lists 'months' whole calendar months counting back from the reference month, newest first, e.g.
 * 3 and 2010-11-12 give 2010-11, 2010-10, 2010-09.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.List;

final class LastNMonthsPreset extends PeriodPreset {
    final int months;
    LastNMonthsPreset(String label, int months) { super(label); this.months = months; }
    @Override
    public List periodsFor(SimpleDate ref, SimpleDate fyStart) {
        List result = new ArrayList();
        // A zero or negative count yields an empty list.
        for (int i = 0; i < months; i++) {
            result.add(Period.ofMonth(ref.addMonths(-i)));
        }
        return result;
    }
}

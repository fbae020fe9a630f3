/*
 * Turns a period length, a month and a year into a Period that ends on the last day of that month
 * and starts on day 1 of the first month it covers. The constructor seeds both selectors and the
 * year from an initial range. setYear and the selectors change the inputs, and buildRange reads
 * them each time it is called.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.Period;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.date.SimpleDate;

public class TaxPeriodPicker
{
    private int year;

    private final TypeSelector periodLengths = new PeriodLengthOptions(this);

    private final TypeSelector startMonths = new StartMonthOptions(this);

    public TaxPeriodPicker() {
        this(defaultRange());
    }

    public TaxPeriodPicker(Period initialRange) {
        periodLengths.setItems(Arrays.asList(new Integer[]
            {
                new Integer(1), new Integer(2), new Integer(3), new Integer(4),
                    new Integer(6), new Integer(12)
            }));

        // Adds one to monthsUntil to count both end months, so a range whose start and end months
        // differ by two gives length 3.
        int selectedLength = initialRange.start.monthsUntil(initialRange.end) + 1;
        periodLengths.setSelectedItem(new Integer(selectedLength));
        // A length outside the offered list, such as 5, leaves no selection, so the first item (1
        // month) is chosen.
        if (periodLengths.getSelectedItem() == null)
            periodLengths.setSelectedIndex(0);

        List monthNumbers = new ArrayList();
        for (int i = 1; i <= 12; i++)
            monthNumbers.add(new Integer(i));

        startMonths.setItems(monthNumbers);
        // The start-month selector is seeded with the range's end month, and buildRange reads it
        // as the end month.
        startMonths.setSelectedItem(new Integer(initialRange.end.month()));

        year = initialRange.end.year();
    }

    public TypeSelector getPeriodLengths() { return periodLengths; }

    public TypeSelector getStartMonths() { return startMonths; }

    public String getYearText() { return Integer.toString(year); }

    /**
     * Example: selected month 6 and length 3 give an end on the last day of month 6, and
     * plusMonths(-2) gives a start on day 1 of month 4. Month 2 with length 6 moves the start back
     * to month 9 of the previous year.
     */
    public Period buildRange() {
        int endMonth = ((Integer)startMonths.getSelectedItem()).intValue();
        int endDay = SimpleDate.daysInMonth(year, endMonth);

        SimpleDate endDate =
            new SimpleDate(year, endMonth, endDay);

        SimpleDate startWithDay =
            endDate.plusMonths(1 - ((Integer)periodLengths.getSelectedItem()).intValue());
        SimpleDate startDate =
            new SimpleDate(startWithDay.year(), startWithDay.month(), 1);

        return new Period(startDate, endDate);
    }

    /**
     * Non-numeric text and years outside 1901 to 2999 are ignored, and the previous year is kept.
     */
    public void setYear(String text) {
        try {
            int parsed = Integer.parseInt(text);
            if (parsed > 1900 && parsed <= 2999)
                year = parsed;
        }
        catch (NumberFormatException e) {}
    }

    public static Period defaultRange() {
        return Period.ofThreeMonths(Clock.today().plusMonths(-1));
    }
}

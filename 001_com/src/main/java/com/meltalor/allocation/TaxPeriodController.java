/*
 * Builds a TaxPeriodPicker from an initial range and lets callers subscribe through
 * getValueHolder. Listeners receive the picker's current range only when publishRange is called,
 * not when the picker changes.
 */
package com.meltalor.allocation;

import com.meltalor.business.report.Period;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public class TaxPeriodController
{
    ListenerList listeners = new ListenerList();

    private final TaxPeriodPicker picker;

    public TaxPeriodController(Period initialRange) {
        this.picker = new TaxPeriodPicker(initialRange);
    }

    public ChangeSource getValueHolder() { return listeners; }

    /**
     * Builds the range from the picker's present selections at call time, so edits made before
     * this call are included.
     */
    public void publishRange() { listeners.fire(picker.buildRange()); }

    public TaxPeriodPicker getPicker() { return picker; }
}

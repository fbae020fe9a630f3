/*
 * Forwards each state change to the owning RepeatingScheduleAction's setDefaults; the new value
 * must be a Schedule, or the cast in stateChanged fails.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Schedule;
import com.meltalor.util.StateListener;

class ObjectChangeListener implements StateListener {

    final RepeatingScheduleAction owner;

    ObjectChangeListener(RepeatingScheduleAction owner) {
        this.owner = owner;
    }

    public void onChange(Schedule newValue) {
        owner.setDefaults(newValue);
    }

    @Override
    public void stateChanged(Object newValue) {
        onChange((Schedule) newValue);
    }

}

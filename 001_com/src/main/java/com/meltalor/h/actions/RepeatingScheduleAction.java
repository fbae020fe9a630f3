/*
 * Opens the repeat-schedule dialog for a document type. Subclasses supply three things: the
 * existing schedule through getTemplate, the dialog context through getContext, and a setDefaults
 * callback. An ObjectChangeListener built on this action is added to the new schedule's notifier
 * before the dialog is shown.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.DocumentType2;
import com.meltalor.allocation.RepeatSchedule;
import com.meltalor.business.Schedule;
import com.meltalor.ui.ContextSettings;

import org.apache.commons.lang.Validate;

/**
 * Opens the repeating schedule of an editor's transaction. The schedule chosen there is handed
 * back to the editor through setDefaults.
 */
public abstract class RepeatingScheduleAction extends BaseAction {
    private final DocumentType2 type;

    public RepeatingScheduleAction(DocumentType2 type) {
        // The menu text is fixed as "&Repeat..." for every subclass.
        super("&Repeat...");
        Validate.notNull(type);
        this.type = type;
    }

    @Override
    protected void execute() {
        // Without a schedule yet, the dialog starts from the default one, unscheduled.
        Schedule template = getTemplate();
        // When getTemplate returns null, the schedule is built from the type alone; otherwise it
        // is built from the template and the type.
        RepeatSchedule schedule = template == null ? new RepeatSchedule(type) : new RepeatSchedule(template, type);
        // A new listener is added on every execute, each one on a new schedule.
        schedule.getScheduleNotifier().addListener(new ObjectChangeListener(this));
        // The dialog is shown through the dispatcher that getContext returns for RepeatSchedule.
        getContext().get(RepeatSchedule.class).show(schedule);
    }

    protected abstract void setDefaults(Schedule schedule);

    protected abstract Schedule getTemplate();

    protected abstract ContextSettings getContext();
}

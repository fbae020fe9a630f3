package com.meltalor.swt.ui;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.widgets.Control;

/**
 * Helper class for scheduling runnables delayed, assuming they can be
 * aggregated. Only one runnable is scheduled at a time per DelayedRunner, thus
 * avoiding scheduling the runnables over-and-over again when delayed.
 */
public class DelayedRunner {

    final Control control;
    Runnable pending;

    public DelayedRunner(Control control) {
        Validate.notNull(control);
        this.control = control;
    }

    public void runAfterDelay(int delay, Runnable run) {
        schedule(true, delay, run);
    }

    /** runAfterDelay under the name the email status window calls. */
    public void schedule(int delayTime, Runnable run) {
        runAfterDelay(delayTime, run);
    }

    public void runLater(Runnable run) {
        schedule(false, 0, run);
    }

    public void schedule(boolean delay, int delayTime, Runnable run) {
        // If a task is already queued, only pending is replaced, so the newest runnable supersedes
        // earlier ones and no second task is scheduled.
        boolean scheduled = pending != null;
        pending = run;

        if (scheduled) {
            return;
        }
        // pending is set even here, before the disposed check.
        if (control.isDisposed()) {
            return;
        }
        
        DelayedTask task = new DelayedTask(this);
        if (delay) {
            // delayTime is in milliseconds, as Display.timerExec expects.
            control.getDisplay().timerExec(delayTime, task);
        } else {
            control.getDisplay().asyncExec(task);
        }
    }
}

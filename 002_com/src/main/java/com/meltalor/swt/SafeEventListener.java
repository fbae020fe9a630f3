package com.meltalor.swt;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *  Listener that rethrows a runtime exception from its handler later on the
 *  display thread, dropping further exceptions until that rethrow has run.
 */
public abstract class SafeEventListener implements Listener {
    boolean failed = false;

    public abstract void handle(Event e);
    
    @Override public final void handleEvent(Event e) {
        try {
            handle(e);
        } catch (RuntimeException ex) {
            // Exceptions are dropped until the queued rethrow runs, so a failure repeated on every
            // event is reported once. Errors are not caught here.
            if (failed) return;
            failed = true;
            e.display.asyncExec(new AsyncRethrowTask(this, ex));
        }
    }
}

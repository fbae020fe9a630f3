/*
 * Runs a Worker synchronously on selection while the ImageButtonCanvas has its cursor cleared to
 * null, then puts back the cursor it had before.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.action.Worker;
import com.meltalor.swt.ImageButtonCanvas;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;

class BusyCursorSelectionListener extends SelectionAdapter {
    final ImageButtonCanvas shell;
    final Worker worker;
    final Theme theme;

    /**
     * @param theme  {@link Theme}
     * @param shell  {@link ImageButtonCanvas}
     * @param worker {@link Worker}
     */
    BusyCursorSelectionListener(final Theme theme, final ImageButtonCanvas shell, final Worker worker) {
        this.theme  = theme;
        this.shell  = shell;
        this.worker = worker;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        Cursor oldCursor = shell.getCursor();
        
        shell.setCursor(null);
        worker.doWork();

        // doWork may dispose the canvas, and SWT throws on calls to a disposed widget, so the
        // cursor is restored only if the canvas survives. If doWork throws, the cursor stays
        // cleared.
        if (!shell.isDisposed()) {
            shell.setCursor(oldCursor);
        }
    }
}

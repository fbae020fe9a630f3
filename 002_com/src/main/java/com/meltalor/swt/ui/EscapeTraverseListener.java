/*
 * Reacts only to a Return traversal (SWT.TRAVERSE_RETURN) by calling resetTracker on the given
 * PushButtonCanvas. Every other traversal detail, Escape included, is left alone, and the event's
 * doit is never changed.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.PushButtonCanvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EscapeTraverseListener implements TraverseListener {
    final WelcomeWindow parent;
    final PushButtonCanvas dialog;

    /**
     * @param parent {@link MainWindow}
     * @param dialog {@link PushButtonCanvas}
     */
    EscapeTraverseListener(final WelcomeWindow parent, final PushButtonCanvas dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void keyTraversed(final TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN) {
            dialog.resetTracker();
        }
    }
}

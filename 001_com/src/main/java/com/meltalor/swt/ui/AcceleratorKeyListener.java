/*
 * Builds an accelerator code from the pressed key and its modifiers. It then scans the actions in
 * collection order and runs the first enabled action whose code matches, cancelling the event
 * first.
 */
package com.meltalor.swt.ui;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs the enabled action whose accelerator matches a key pressed while the shell is active.
 */
class AcceleratorKeyListener implements Listener {
    final Shell shell;
    final Collection actions;

    AcceleratorKeyListener(Shell shell, Collection actions) {
        this.shell = shell;
        this.actions = actions;
    }

    public void handleEvent(Event event) {
        // Keys pressed while another shell is active, or after this shell has been disposed, are
        // left alone.
        if (shell.isDisposed() || event.display.getActiveShell() != shell) {
            return;
        }
        int key = event.keyCode;
        if (key >= 'a' && key <= 'z') {
            // Lowercase letters are raised to match accelerators built with uppercase ones: Ctrl+s
            // becomes SWT.CTRL | 'S'.
            key = Character.toUpperCase((char) key);
        }
        // MODIFIER_MASK drops the mouse-button bits from stateMask, so only keyboard modifiers
        // take part.
        int accelerator = (event.stateMask & SWT.MODIFIER_MASK) | key;
        for (Iterator i = actions.iterator(); i.hasNext(); ) {
            IAction action = (IAction) i.next();
            // An accelerator of zero means none and never matches.
            if (action.getAccelerator() != 0 && action.getAccelerator() == accelerator && action.isEnabled()) {
                // The event is cancelled and its type cleared before the action runs, so it is not
                // handled again after this listener.
                event.doit = false;
                event.type = SWT.None;
                action.run();
                return;
            }
        }
    }
}

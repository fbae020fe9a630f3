package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.swt.telemetry.RecordingManager;

/**
 * Pass the dialog's shell to the recording manager
 *
 */
class ShellSelectionListener extends SelectionAdapter /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    ShellSelectionListener(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        owner = contactDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // Registers the dialog's current shell with RecordingManager each time a selection fires.
        // The event itself is not read.
        RecordingManager.attachControl(owner.getShell());
    }
}

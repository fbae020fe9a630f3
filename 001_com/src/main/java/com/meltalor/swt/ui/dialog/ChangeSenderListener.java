package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Runs the action behind the link below the message field */
class ChangeSenderListener extends SelectionAdapter {
    
    final ComposeEmailDialog dialog;
    
    ChangeSenderListener(ComposeEmailDialog _dialog) { 
        dialog = _dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // A fresh action is created on each click instead of reusing the one made for the link
        // text.
        dialog.draft.createSavePdfAction().run();
    }
}

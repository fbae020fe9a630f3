/*
 * Listener for the paperclip-plus toolbar button; each press asks the compose dialog to run its
 * file chooser and add the chosen files.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Add attachment */
class AddAttachmentListener extends SelectionAdapter {
    
    final ComposeEmailDialog dialog;
    
    AddAttachmentListener(ComposeEmailDialog _dialog) { 
        dialog = _dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.addAttachment();
    }
}

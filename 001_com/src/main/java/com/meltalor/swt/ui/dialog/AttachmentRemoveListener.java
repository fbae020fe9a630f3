/*
 * Listener for an attachment row's close button; it removes the attachment at the position it was
 * given from the dialog's draft.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * @see ComposeEmailDialog#refreshAttachments()
 */
class AttachmentRemoveListener extends SelectionAdapter {
    
    final int index;
    final ComposeEmailDialog dialog;
    
    AttachmentRemoveListener(ComposeEmailDialog _dialog, int _index) { 
        dialog = _dialog; index = _index;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The dialog's rows are not touched here; they change only when refreshAttachments runs.
        dialog.draft.removeAttachment(index);
    }
}

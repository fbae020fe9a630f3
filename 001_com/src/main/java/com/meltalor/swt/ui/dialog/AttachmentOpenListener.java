/*
 * Listener for one attachment's file-name link; it opens that attachment's file with the system
 * program, looked up by its fixed list position.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.swt.ui.SwtUiUtils;

/**
 * @see ComposeEmailDialog#refreshAttachments()
 */
class AttachmentOpenListener extends SelectionAdapter {
    
    /**
     * Position in the draft's attachment list when the row was built; rows are rebuilt whenever
     * the count changes, creating new listeners.
     */
    final int index;    
    final ComposeEmailDialog dialog;
    
    AttachmentOpenListener(ComposeEmailDialog _dialog, int _index) { 
        dialog = _dialog; index = _index;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        SwtUiUtils.openFileWithSystemProgram(dialog.getShell(), dialog.draft.getAttachments().get(index).file);
    }
}

/*
 * Listener for the bracketed link in the From text; each click opens the draft's sender editor.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Edit sender info */
class FromLinkListener extends SelectionAdapter {
    
    final ComposeEmailDialog dialog;
    
    FromLinkListener(ComposeEmailDialog _dialog) { 
        dialog = _dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.draft.openEditor();
    }
}

/*
 * StateListener that the compose dialog registers with its draft's task runner; every state change
 * refreshes the dialog's sender text and attachment rows.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.StateListener;

/**
 * <p>Refreshes the sender and attachment listing.
 * 
 * @see ComposeEmailDialog#refreshAttachments()
 */
class ComposeRefreshListener implements StateListener {

    final ComposeEmailDialog dialog;
    
    ComposeRefreshListener(ComposeEmailDialog _dialog) { 
        dialog = _dialog;
    }
    
    /**
     * The value passed in is ignored; every notification triggers a full refresh.
     */
    @Override public void stateChanged(Object v) {
        dialog.refreshAttachments();
    }
}

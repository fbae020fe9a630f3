package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Action;

/**
 * Options-menu entry that exports the draft to an external mail program; outlook picks which one.
 */
class SendWithProgramAction extends Action {
    
    final boolean outlook;
    
    final ComposeEmailDialog dialog;
    
    SendWithProgramAction(ComposeEmailDialog _dialog, String title, boolean _outlook) { 
        super(title);
        dialog = _dialog;
        outlook = _outlook;
    }

    @Override
    public void run() {
        // Copy our field state back into the draft before
        // copying it to the program
        dialog.copyFieldsToDraft();
        // Runs after copyFieldsToDraft() so the exported message carries unsent edits.
        dialog.draft.exportPdf(outlook);
    }
}

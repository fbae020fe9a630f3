/*
 * Turns the logo dialog's OK event into a save job: the Band that was fired is queued as a
 * LogoSaveTask on the context's job queue.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Band;
import com.meltalor.business.history.StatementFacade;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.StateListener;

final class LogoChangeListener implements StateListener {

    final StatementFacade statement;
    final DialogContext dialogContext;

    LogoChangeListener(DialogContext dialogContext, StatementFacade statement) {
        this.dialogContext = dialogContext;
        this.statement = statement;
    }

    public void onLogoChosen(Band logo) {
        dialogContext.jobQueue.createJob(true).execute(new LogoSaveTask(this, logo));
    }

    public void stateChanged(Object arg) {
        // The argument is the dialog's logo; it is null when the image was cleared.
        onLogoChosen((Band) arg);
    }
}

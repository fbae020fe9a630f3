/*
 * Deletes a job through the job manager once canSave has confirmed that the job still exists and,
 * on the first attempt only, that the user agrees; the save runs without a progress display.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Job;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;

import org.apache.commons.lang.Validate;

public final class DeleteJobAction extends SaveOperation {

    private final Job job;

    public DeleteJobAction(DialogContext dialogContext, Job job) {
        // Takes the session from the dialog context, which also serves as the host.
        this(dialogContext, dialogContext.session, job);
    }

    public DeleteJobAction(ScreenContext host, Workspace session, Job job) {
        super(host, session, false);
        Validate.notNull(job);
        this.job = job;
    }

    @Override
    protected boolean canSave() {
        if (AccountLookups.isStaleJob(this.session, this.job)) {
            this.host.navigator.showMessage("Job was already deleted by another user", "Delete Result");
            return false;
        }
        // A retry after a conflict refresh has a nonzero count and skips the prompt.
        if (getRefreshCount() == 0) {
            if (!this.host.navigator.confirm("Are you sure you want to delete the job '" + this.job.getName() + "'?", "Confirm Delete")) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Object performSave() {
        this.session.getJobManager().delete(this.job);
        return null;
    }

}

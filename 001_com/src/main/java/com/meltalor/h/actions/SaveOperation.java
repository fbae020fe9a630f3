/*
 * Runs a save as a background task. save first asks the canSave hook, then has a task run
 * performSave and hands the result to every registered callback. If a failure's root cause is an
 * ErrorCodeException with code 461 and refreshCount is at most 3, a refresh task starts instead of
 * the error surfacing. Past that limit the user is told to try again, and any other failure is
 * rethrown. Subclasses use getRefreshCount to ask for confirmation only on the first attempt.
 */
package com.meltalor.h.actions;

import com.meltalor.Log;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Operation;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.network.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class SaveOperation {

    protected final ScreenContext host;
    
    /**
     * A raw list of ResultHandler; each handler receives the save result, in the order it was
     * added.
     */
    List callbacks = new ArrayList();
    
    /**
     * Starts at 0; retryOrGiveUp compares it with 3, and getRefreshCount exposes it to subclasses.
     */
    int refreshCount = 0;
    
    private final boolean showProgress;
    
    protected final Workspace session;

    public SaveOperation(DialogContext dialogContext) {
        this(dialogContext, true);
    }

    public SaveOperation(DialogContext dialogContext, boolean showProgress) {
        this(dialogContext, dialogContext.session, showProgress);
    }

    public SaveOperation(ScreenContext host, Workspace session, boolean showProgress) {
        this.showProgress = showProgress;
        Validate.notNull(host);
        Validate.notNull(session);
        this.host = host;
        this.session = session;
    }

    public void addCallback(ResultHandler callback) {
        Validate.notNull(callback);
        callbacks.add(callback);
    }

    /**
     * Runs the refresh as a background task without a progress display, with
     * DescriptionFocusListener as its UI callback and BankTableListener queued as the work.
     */
    private void refreshThenStart() {
        System.out.println("doRefreshThenStart");
        BackgroundTask task = host.settings.createTask(false);
        task.addUiCallback(new DescriptionFocusListener(this));
        task.setStatusMessage("Refreshing");
        task.enqueueRunnable(new BankTableListener(this));
    }

    protected abstract Object performSave();

    protected int getRefreshCount() {
        return refreshCount;
    }

    public void save() {
        // A false answer ends the save here: no task is created and no callback is called.
        if (!canSave()) {
            return;
        }
        BackgroundTask task = host.settings.createTask(showProgress);
        task.setStatusMessage("Saving");
        // One listener fans the result out to the registered callbacks; it is created as sync when
        // isSync finds any sync callback.
        task.addListener(new ResultHandler(isSync()) {

            @Override
            public void handleResult(Object result) {
                for (ResultHandler callback : (List<ResultHandler>) callbacks) {
                    callback.handleResult(result);
                }
            }
        });
        task.setExceptionHandler(new ResultHandler() {
            @Override
            public void handleResult(Object result) {
                handleError((RuntimeException) result);
            }

            public void handleError(RuntimeException e) {
                // The root cause is checked, so a conflict wrapped in other exceptions still
                // triggers a retry.
                Throwable t = AccountLookups.rootCause(e);
                // error code 461 signals a real-time conflict with another user's change
                if (t instanceof ErrorCodeException) {
                    ErrorCodeException ece = (ErrorCodeException) t;
                    if (ece.getCode() == 461) {
                        retryOrGiveUp();
                        return;
                    }
                }
                // Any other failure is rethrown from the handler.
                throw e;
            }

            private void retryOrGiveUp() {
                // Counts 0 through 3 lead to a retry; from 4 on, the user gets a message and the
                // save is dropped.
                if (refreshCount <= 3) {
                    Log.info("Conflict error - refreshing");
                    System.out.println("Conflict error - refreshing");
                    refreshThenStart();
                }
                else {
                    Log.info("Conflict error - giving up after " + refreshCount + " refreshes");
                    System.out.println("Conflict error - giving up after " + refreshCount + " refreshes");
                    host.navigator.showMessage("Cannot save because of a real-time conflict with another user.  Please try again.", "Cannot Save");
                }
            }
        });
        task.startOperation(new Operation() {

            @Override
            public Object execute() {
                return performSave();
            }
        });
    }

    protected boolean canSave() {
        return true;
    }

    /**
     * A save with a sync callback hands its result over before the task's UI callbacks.
     */
    private boolean isSync() {
        for (ResultHandler callback : (List<ResultHandler>) callbacks) {
            if (callback.sync) return true;
        }
        return false;
    }

    /**
     * run, show and execute are all entry points that simply call save.
     */
    public void run() {
        save();
    }

    public void show() {
        save();
    }

    public void execute() {
        save();
    }

}

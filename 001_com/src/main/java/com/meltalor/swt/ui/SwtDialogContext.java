/*
 * Creates WaitDialog background tasks parented on the provider's current shell. When a task is
 * created with closeOnCancel, the dialog gets a UI callback: the Runnable from setAfterAction if
 * one was set, otherwise a ShellCloser for that shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.BackgroundTaskFactory;
import com.meltalor.swt.WaitDialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

/** SWT GUI implementation of background task factory. */
public class SwtDialogContext implements BackgroundTaskFactory {

    private final IShellProvider shellProvider;
    private Runnable afterAction;

    /**
     * Constructor.
     *
     * @param shellProvider the shell provider
     */
    public SwtDialogContext(IShellProvider shellProvider) {
        Validate.notNull(shellProvider);
        this.shellProvider = shellProvider;
    }

    @Override
    public BackgroundTask create(boolean closeOnCancel) {
        // The shell is read on every create call, so a provider whose shell changes is followed.
        Shell shell = shellProvider.getShell();
        WaitDialog taskDialog = new WaitDialog(shell);
        if (closeOnCancel) taskDialog.addUiCallback(defaultAfterAction(shell));
        return taskDialog;
    }

    private Runnable defaultAfterAction(Shell shell) {
        // The choice is fixed when the task is created; a later setAfterAction does not affect
        // tasks already built.
        if (afterAction == null) return new ShellCloser(this, shell);
        return afterAction;
    }

    /** @param afterAction {@link Runnable} used instead of closing the shell. */
    public void setAfterAction(Runnable afterAction) {
        this.afterAction = afterAction;
    }
}

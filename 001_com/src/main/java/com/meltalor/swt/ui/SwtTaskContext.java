/*
 * Connects background work to the SWT UI. Messages become the progress monitor's task name, and
 * tasks handed to invokeLater run on the display thread inside a busy cursor.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.MessageSink;

import org.apache.commons.lang.Validate;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** SWT GUI implementation of {@link MessageSink}. */
public class SwtTaskContext implements MessageSink {

    private final Shell shell;
    private final IProgressMonitor monitor;
    final Display display;

    /**
     * Constructor.
     *
     * @param shell the parent shell
     * @param monitor progress monitor
     */
    public SwtTaskContext(Shell shell, IProgressMonitor monitor) {
        Validate.notNull(shell);
        this.shell = shell;
        display = shell.getDisplay();
        this.monitor = monitor;
    }

    
    @Override
    public void showMessage(String message) {
        // A null monitor is allowed, and messages are then dropped.
        if (monitor != null) monitor.setTaskName(message);
    }

    
    @Override
    public void invokeLater(Runnable task) {
        Validate.notNull(task);
        // syncExec makes the caller wait until the task has run on the UI thread, and BusyRunnable
        // skips the task once the display is disposed.
        display.syncExec(new BusyRunnable(this, task));
    }
}

/*
 * Shows a small modal tool window with a spinner and a status message over a parent shell while a
 * BackgroundTask runs. When an operation starts, the dialog first waits briefly on a handoff for a
 * runnable posted through postToUiThread. If one arrives it runs directly and the window stays
 * hidden; otherwise the window is shown and setTreeEnabled is asked to disable the parent's
 * controls. Posts the handoff does not accept go to the display's asyncExec unless the shell is
 * disposed. Status changes reach StatusUpdater through a DelayedRunner, and runLoop copies the
 * status message into the label; onFinished disposes the shell and, if it had been shown, asks
 * setTreeEnabled to restore the parent.
 */
package com.meltalor.swt;

import com.meltalor.swt.ui.DelayedRunner;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.Operation;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class WaitDialog extends BackgroundTask {
    private static Label messageLabel;
    private final Shell parent;
    private final Shell shell;
    /**
     * Passes runnables from postToUiThread to showAndRunPending, which waits on it right after the
     * operation is started.
     */
    private final RunnableHandoff runnableQueue = new RunnableHandoff();
    /**
     * Bound to the dialog's shell; onStatusChanged sends every status change through it rather
     * than updating the label directly.
     */
    private final DelayedRunner progressHandler;

    public WaitDialog(Shell parent) {
        Validate.notNull(parent);
        this.parent = parent;
        this.shell = createShell(parent);
        progressHandler = new DelayedRunner(shell);
        // Fills the label once with the current status before the window is ever shown.
        runLoop();
    }

    private static Shell createShell(Shell parent) {
        final Shell shell;
        // On Mac the window keeps a native border; elsewhere it has no trim, and a BorderPainter
        // paint listener is added further down to draw the edge.
        if (SwtHackUtils.isMac) {
            shell = new Shell(parent, SWT.PRIMARY_MODAL | SWT.BORDER | SWT.TOOL);
        } else {
            shell = new Shell(parent, SWT.PRIMARY_MODAL | SWT.NO_TRIM | SWT.TOOL);
        }
        shell.setLayout(new GridLayout());
        Composite content = new Composite(shell, SWT.NONE);
        content.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
        // Three columns: a 22x22 spinner, the message label, and a 10x24 spacer that keeps a gap
        // after the text and sets a minimum row height.
        GridLayout contentLayout = new GridLayout(3, false);
        contentLayout.marginHeight = 15;
        contentLayout.marginWidth = 15;
        contentLayout.horizontalSpacing = 15;
        content.setLayout(contentLayout);
        SpinnerCanvas indicator = new SpinnerCanvas(content, SWT.NONE);
        GridData indicatorLayout = new GridData();
        indicatorLayout.widthHint = 22;
        indicatorLayout.heightHint = 22;
        indicator.setLayoutData(indicatorLayout);
        messageLabel = new Label(content, SWT.NONE);
        messageLabel.setText("...");
        Composite spacer = new Composite(content, SWT.NONE);
        GridData spacerLayout = new GridData();
        spacerLayout.widthHint = 10;
        spacerLayout.heightHint = 24;
        spacer.setLayoutData(spacerLayout);

        if (!SwtHackUtils.isMac) {
            shell.addPaintListener(new BorderPainter(shell));
        }
        blockClose(shell);
        shell.pack();
        Rectangle parentBounds = parent.getBounds();
        Point shellSize = shell.getSize();
        // Width is at least 200 pixels, and the window is centred over the parent; for example, a
        // parent at x 100 with width 800 and a 200-wide dialog give x = 100 + (800 - 200) / 2 =
        // 400.
        if (shellSize.x < 200) shellSize.x = 200;
        shell.setBounds(parentBounds.x + (parentBounds.width - shellSize.x) / 2,
                parentBounds.y += (parentBounds.height - shellSize.y) / 2,
                shellSize.x, shellSize.y);
        return shell;
    }

    private static void blockClose(final Shell shell) {
        shell.addListener(SWT.Close, new CloseListener());
    }

    @Override
    public void startOperation(Operation toStart) {
        showAndRunPending(toStart);
    }

    private void showAndRunPending(Operation toStart) {
        super.startOperation(toStart);
        // Waits on the handoff with an argument of 50. A null result means nothing was posted in
        // that time, so the window is shown; otherwise the posted runnable runs here and the
        // window stays hidden.
        Runnable r = runnableQueue.take(50L);
        if (r == null) {
            shell.setVisible(true);
            setTreeEnabled(parent, false);
        } else {
            r.run();
        }
    }

    /**
     * Recurses into children before handling the control itself. Disabling stores each control's
     * current state under ORIG_ENABLED; enabling restores only controls that carry that record and
     * then clears it, so a control that was already disabled stays disabled.
     */
    private void setTreeEnabled(Control parent, boolean enabled) {
        if (!isFinished()) return;
        if (parent instanceof Composite) {
            Composite c = (Composite) parent;
            Control[] children = c.getChildren();
            for (int i = 0; i < children.length; i++) {
                Control child = children[i];
                setTreeEnabled(child, enabled);
            }
        }
        // the previous enabled state is stashed on each control so it can be restored
        if (enabled) {
            Boolean origEnabled = (Boolean) parent.getData("ORIG_ENABLED");
            if (origEnabled != null) {
                parent.setEnabled(origEnabled.booleanValue());
                parent.setData("ORIG_ENABLED", null);
            }
        } else {
            boolean origEnabled = parent.isEnabled();
            parent.setData("ORIG_ENABLED", new Boolean(origEnabled));
            parent.setEnabled(false);
        }
    }

    @Override
    public final void performOperation() {
    }

    @Override
    protected void postToUiThread(Runnable r) {
        // A runnable the handoff accepts is returned by take in showAndRunPending and run there;
        // any other runnable goes to the UI thread asynchronously.
        if (runnableQueue.offer(r)) return;
        // A task that ends after its window has closed has no one left to tell.
        if (shell.isDisposed()) return;
        shell.getDisplay().asyncExec(r);
    }

    @Override
    public void onFinished() {
        // If the dialog was never shown, the parent was never disabled, so there is nothing to
        // undo; nor when its window has closed meanwhile.
        if (!shell.isDisposed()) {
            boolean shown = shell.getVisible();
            shell.dispose();
            if (shown) setTreeEnabled(parent, true);
        }
    }

    @Override
    protected void onStatusChanged() {
        // Each status change schedules a StatusUpdater on the DelayedRunner instead of touching
        // the label at once.
        progressHandler.runLater(new StatusUpdater(this));
    }

    final void runLoop() {
        // Does nothing once the label is disposed; otherwise it lays out the shell again so the
        // new text is placed.
        if (messageLabel.isDisposed()) return;
        messageLabel.setText(getStatusMessage() + "...");
        shell.layout();
    }
}

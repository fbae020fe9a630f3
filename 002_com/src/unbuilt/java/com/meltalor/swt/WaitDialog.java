/*
 * Modal busy dialog for a BackgroundTask: a small tool shell with a spinner and status label,
 * centred over the parent. onStart either shows the shell and disables the parent's controls, or
 * runs a runnable already handed over through pendingTasks. runLater offers work to that handoff
 * first and falls back to asyncExec. startWork hands a StatusUpdater to the DelayedRunner so that
 * runLoop runs there. hide disposes the shell and restores the parent's controls only if the shell
 * had been shown.
 */
package com.meltalor.swt;

import com.meltalor.swt.ui.DelayedRunner;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.TaskMonitor;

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

public class WaitDialog extends TaskMonitor
{
  private Label statusLabel;

  private final Shell parentShell;
  private final Shell shell;
  private final RunnableHandoff pendingTasks = new RunnableHandoff();
  private final DelayedRunner worker;

  public WaitDialog(Shell parentShell)
  {
    Validate.notNull(parentShell);
    this.parentShell = parentShell;

    shell = createShell(parentShell);
    worker = new DelayedRunner(shell);
    // This call must follow createShell, which is where statusLabel is created.
    updateStatus();
  }

  private Shell createShell(Shell parentShell)
  {
    Shell shell;
    // macOS keeps the native border trim; other platforms get no trim, and BorderPainter draws the
    // outline instead.
    if (SwtHackUtils.isMac)
    {
      shell = new Shell(parentShell, SWT.PRIMARY_MODAL | SWT.BORDER | SWT.TOOL);
    }
    else
    {
      shell = new Shell(parentShell, SWT.PRIMARY_MODAL | SWT.NO_TRIM | SWT.TOOL);
    }
    shell.setLayout(new GridLayout());

    Composite container = new Composite(shell, SWT.NONE);
    container.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
    // The three columns hold the spinner, the status label and a 10x24 spacer that gives the row a
    // minimum height of 24.
    GridLayout containerLayout = new GridLayout(3, false);
    containerLayout.marginHeight = 15;
    containerLayout.marginWidth = 15;
    containerLayout.horizontalSpacing = 15;
    container.setLayout(containerLayout);

    SpinnerCanvas spinner = new SpinnerCanvas(container, SWT.NONE);
    GridData spinnerData = new GridData();
    spinnerData.widthHint = 22;
    spinnerData.heightHint = 22;
    spinner.setLayoutData(spinnerData);

    statusLabel = new Label(container, SWT.NONE);
    statusLabel.setText("...");

    Composite spacer = new Composite(container, SWT.NONE);
    GridData spacerData = new GridData();
    spacerData.widthHint = 10;
    spacerData.heightHint = 24;
    spacer.setLayoutData(spacerData);

    if (!SwtHackUtils.isMac)
    {
      shell.addPaintListener(new BorderPainter(shell));
    }
    blockClose(shell);

    // pack must run first so that getSize returns the preferred size used for centring.
    shell.pack();

    Rectangle bounds = parentShell.getBounds();
    Point size = shell.getSize();
    // Narrow dialogs are widened to 200 pixels.
    if (size.x < 200)
    {
      size.x = 200;
    }
    // Centres the dialog on the parent: a parent at x=100 with width 800 and a 200-wide dialog
    // gives x=100+300=400.
    shell.setBounds(
        bounds.x + (bounds.width - size.x) / 2,
        bounds.y += (bounds.height - size.y) / 2,
        size.x, size.y);
    return shell;
  }

  private static void blockClose(Shell shell)
  {
    // CloseListener cancels every close, so the user cannot dismiss the dialog; only hide()
    // disposes it.
    shell.addListener(SWT.Close, new CloseListener());
  }

  @Override
  public void onStart(BackgroundTask task)
  {
    showDialog(task);
  }

  private void showDialog(BackgroundTask task)
  {
    super.onStart(task);
    // If take(50L) yields a runnable, it runs on this thread and the dialog is never shown.
    Runnable runnable = pendingTasks.take(50L);
    if (runnable == null)
    {
      shell.setVisible(true);
      // Parent controls are disabled only on this path, which is why hide checks visibility before
      // re-enabling them.
      setControlsEnabled(parentShell, false);
    }
    else
    {
      runnable.run();
    }
  }

  private void setControlsEnabled(Control control, boolean enabled)
  {
    // Non-modal monitors skip both disabling and re-enabling.
    if (!isModal())
    {
      return;
    }
    if (control instanceof Composite)
    {
      Composite composite = (Composite)control;
      Control[] children = composite.getChildren();
      // Children are handled before their container.
      for (Control child : children)
      {
        setControlsEnabled(child, enabled);
      }
    }
    if (enabled)
    {
      // Only controls with a recorded state are restored, so controls that were disabled before
      // the dialog stay disabled; the key is cleared once it has been used.
      Boolean originalState = (Boolean) control.getData("ORIG_ENABLED");
      if (originalState != null)
      {
        control.setEnabled(originalState);
        control.setData("ORIG_ENABLED", null);
      }
    }
    else
    {
      // Records the prior state before disabling. Calls must alternate, because a second disabling
      // pass would record false and lose the original state.
      boolean state = control.isEnabled();
      control.setData("ORIG_ENABLED", new Boolean(state));
      control.setEnabled(false);
    }
  }

  @Override
  public final void onReady()
  {}

  @Override
  protected void runLater(Runnable runnable)
  {
    // A runnable the handoff does not accept goes to the UI thread's async queue instead.
    if (!pendingTasks.offer(runnable))
    {
      shell.getDisplay().asyncExec(runnable);
    }
  }

  @Override
  public void hide()
  {
    // Visibility is read before dispose, because a disposed shell can no longer be queried.
    boolean wasVisible = shell.getVisible();
    shell.dispose();
    if (wasVisible)
    {
      setControlsEnabled(parentShell, true);
    }
  }

  @Override
  protected void startWork()
  {
    worker.runLater(new StatusUpdater(this));
  }

  final void updateStatus()
  {
    // Guards against calls that arrive after hide has disposed the shell.
    if (statusLabel.isDisposed())
    {
      return;
    }

    statusLabel.setText(getStatusText() + "...");
    // Re-lays out the contents for the new text; the shell keeps its packed size.
    shell.layout();
  }
}

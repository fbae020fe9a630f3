/*
 * Runs tasks asynchronously on the dialog's UI thread through Display.asyncExec. Tasks are dropped
 * without notice while the dialog has no shell.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.core.AsyncExecutor;

import org.eclipse.swt.widgets.Shell;

class UiThreadExecutor extends AsyncExecutor {
  
  final AppDialog dialog;
  
  UiThreadExecutor(AppDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  protected void execute(Runnable r) {
    Shell shell = dialog.getShell();
    if (shell == null) return;
    shell.getDisplay()
      .asyncExec(r);
  }
  
}

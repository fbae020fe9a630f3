/*
 * Shows status reports as information message boxes, with the message text passed through
 * SwtUiUtils.wrapText. Each box is parented on the display's active shell, so it appears over the
 * window that has focus, and falls back to the provider's shell when no shell is active or the
 * active one is disposed.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.StatusListener;

import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/** Default UI message display implementation. */
public class SwtMessageDisplay implements StatusListener {

    private IShellProvider shellProvider;

    /**
     * Constructor.
     *
     * @param shellProvider shell provider
     */
    public SwtMessageDisplay(IShellProvider shellProvider) {
        this.shellProvider = shellProvider;
    }

    @Override
    public void report(String subject, String message) {
        final Shell shell = getActiveShell();
        MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setText(subject);
        mb.setMessage(SwtUiUtils.wrapText(message));
        mb.open();
    }

    private Shell getActiveShell() {
        final Shell shell = shellProvider.getShell();
        // The provider's shell is used only to reach the display.
        final Shell activeShell = shell.getDisplay().getActiveShell();
        if (activeShell == null || activeShell.isDisposed()) return shellProvider.getShell();
        return activeShell;
    }
}

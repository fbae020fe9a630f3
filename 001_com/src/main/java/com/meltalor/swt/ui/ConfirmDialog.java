/*
 * Shows modal SWT message boxes for confirmations, messages and alerts. Confirmations are run on
 * the display thread with syncExec through ConfirmRunnable, which writes the answer into a shared
 * AtomicBoolean that is read once the call returns.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ContextRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class ConfirmDialog implements ContextRegistry {
	Shell shell;
	private boolean lastResult;
	
	public ConfirmDialog(Shell shell) {
		this.shell = shell;
	}
	
	@Override
	public boolean confirm(String question, String title) {
		// True only when OK is pressed; Cancel or closing the box gives false.
		return ask(question, title, SWT.ICON_WARNING | SWT.OK | SWT.CANCEL, SWT.OK);
	}
	
	@Override
	public boolean confirmAlt(String question, String title) {
		return ask(question, title, SWT.ICON_QUESTION
			| SWT.YES | SWT.NO, SWT.YES);
	}

	private boolean ask(String question, String title, int style, int confirmResponse) {
		final AtomicBoolean holder = new AtomicBoolean(false);
		shell.getDisplay().syncExec(new ConfirmRunnable(this, style, question, title, holder, confirmResponse));
		// syncExec blocks until the box closes, so the holder already has the answer here. It
		// stays false if the runnable never sets it.
		return lastResult = holder.get();
	}

	@Override
	public void showMessage(String message, String title) {
		shell.getDisplay().syncExec(new MessageRunnable(this, message, title));
	}
		
	@Override
	public void showAlert(String message, String title) {
		// Unlike showMessage, this creates the box directly, so it must be called on the display
		// thread.
		showMessageBox(message, title, SWT.ICON_INFORMATION);
	}

	final void showMessageBox(String message, String title, int iconType) {
		MessageBox messageBox = new MessageBox(shell,
			SWT.OK | iconType);
		messageBox.setMessage(SwtUiUtils.wrapText(message));
		messageBox.setText(title);
		messageBox.open();
	}
}

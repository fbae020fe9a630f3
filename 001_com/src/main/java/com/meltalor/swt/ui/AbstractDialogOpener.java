package com.meltalor.swt.ui;

import com.meltalor.ui.ClassRegistry;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractDialogOpener<T> implements ClassRegistry<T> {
	private final IShellProvider shellProvider;

	public AbstractDialogOpener(IShellProvider shellProvider) {
		// Fails at construction rather than when a dialog is first opened.
		Validate.notNull(shellProvider);
		this.shellProvider = shellProvider;
	}

	@Override
	public void openDialog(Object object) {
  	showDialog(object);
	}

	private void showDialog(Object object) {
		// The shell is read at each open, not cached. The task is started with that shell's
		// display.
		Shell shell= shellProvider.getShell();
		new DialogOpenTask(this, shell, object)
			.show(shell.getDisplay());
	}

	/**
	 * Construct a dialog for the given object
	 * @param shell parent shell of the dialog
	 * @param payload the object the dialog is opened for
	 * @return instance of a dialog
	 */
	protected abstract Dialog createDialog(Shell shell, T payload); 
}

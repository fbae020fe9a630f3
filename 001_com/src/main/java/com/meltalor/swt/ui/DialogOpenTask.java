/*
 * Builds the dialog for one payload on behalf of an AbstractDialogOpener, as the dialog-creating
 * step of an async dialog task.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ContextOwner;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

class DialogOpenTask extends AsyncDialogTask {
	DialogOpenTask(AbstractDialogOpener abstractDialogOpener, Shell shell, Object object) {
		owner= abstractDialogOpener;
		this.shell= shell;
		this.object= object;
	}

	final AbstractDialogOpener owner;
	final Shell shell;
	final Object object;

	@Override
	public Dialog createDialog() {
	  // The opener's abstract createDialog supplies the concrete dialog for this payload.
	  Dialog dialog= owner.createDialog(shell, object);
	  // Hand the dialog's shell to the object's shell context.
	  if(object instanceof ContextOwner) {
		  // The payload's context must be a ShellHolderContext, and Validate.notNull throws
		  // IllegalArgumentException if the dialog has no shell yet.
		  Shell parentShell= dialog.getShell();
		  Validate.notNull(parentShell);
		((ShellHolderContext )((ContextOwner )object ).getContext())
		  .setShell(parentShell);
  	}
		return dialog;
	}

	}

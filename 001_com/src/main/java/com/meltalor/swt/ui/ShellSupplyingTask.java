/*
 * A print job whose dialogs are parented by the main window's dialog shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.PrintableModel;
import com.meltalor.swt.ui.export.PrintJob;

import org.eclipse.swt.widgets.Shell;

class ShellSupplyingTask extends PrintJob {
	final MainWindow owner;

	ShellSupplyingTask(MainWindow owner, ContextRegistry dialogs, PrintableModel model) {
		super(dialogs, model);
		this.owner = owner;
	}

	@Override
	protected Shell getShell() {
		// The shell is asked for on each call, so the job uses whatever dialog shell is current.
		return owner.getDialogShell();
	}
	}

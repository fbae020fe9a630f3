/*
 * Opens the permissions dialog through its factory and drives it from a task queued before the
 * blocking open, which chooses read only and presses OK. The test then checks that the choice
 * reached the access mode and its listener exactly once. The queued task runs inside the dialog's
 * own event loop, and find walks the dialog's widget tree for buttons by their text.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.allocation.AccessMode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class PermissionsDialogFactoryTest {

	@Test
	void theFactoryOpensThePermissionsDialogAndOkHandsTheChoiceBack() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		AccessMode mode = new AccessMode(false);
		List<Object> told = new ArrayList<>();
		// Every value the read-only notifier sends is collected here; the assertion expects
		// exactly one, TRUE.
		mode.getReadOnlyNotifier().addListener(told::add);

		// Runs inside the dialog's event loop: choose read only, then press OK.
		display.asyncExec(new Runnable() {
			public void run() {
				// openDialog may not have built the dialog shell yet, so the task retries every 50
				// ms until the shell is a child of the test's shell.
				if (shell.getShells().length == 0) {
					display.timerExec(50, this);
					return;
				}
				Shell dialog = shell.getShells()[0];
				// Radio buttons set from code don't clear each other, so Full Access is turned off
				// by hand before Read Only is turned on.
				find(dialog, "Full Access").setSelection(false);
				find(dialog, "Read Only").setSelection(true);
				find(dialog, "OK").notifyListeners(SWT.Selection, new Event());
			}
		});
		new PermissionsDialogFactory(null, () -> shell).openDialog(mode);

		assertEquals(List.of(Boolean.TRUE), told);
		assertTrue(mode.isReadOnly());
		shell.dispose();
	}

	/**
	 * Depth first in child order, it returns the first Button whose text matches exactly, or null
	 * if none does.
	 */
	static Button find(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText()))
				return (Button) child;
			if (child instanceof Composite) {
				Button found = find((Composite) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}

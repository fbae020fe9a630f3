/*
 * Starts an operation that returns at once under a wait dialog, pumps the SWT event loop until the
 * dialog reports it finished, then checks that no child shell of the parent is left open.
 */
package com.meltalor.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The busy indicator over a window while an operation runs on the network thread.
 */
class WaitDialogTest {

	@Test
	void aQuickOperationLeavesNoWindowBehind() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		WaitDialog dialog = new WaitDialog(parent);
		dialog.setStatusMessage("Loading");
		dialog.startOperation(() -> "done");
		// Completion only reaches the dialog through dispatched events, so the loop must keep
		// dispatching; display.sleep waits for the next event instead of spinning when the queue
		// is empty.
		while (!dialog.isFinished()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		assertEquals(0, parent.getShells().length);
		parent.dispose();
	}
}

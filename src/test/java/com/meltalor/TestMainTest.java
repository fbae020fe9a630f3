/*
 * Runs TestMain on the test thread while a daemon thread waits for a visible shell that has a tool
 * bar. That thread records the tool bar's first item label and closes the shell, so TestMain can
 * return and the label can be checked.
 */
package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class TestMainTest {

	@Test
	@Timeout(30)
	void opensTheTestWindow() throws Exception {
		Thread ui = Thread.currentThread();
		StringBuilder toolbar = new StringBuilder();
		// TestMain blocks until its window closes: another thread reads the window and closes it.
		Thread closer = new Thread(() -> {
			// The loop stops once a label has been recorded; the 30 second timeout ends the test
			// if none ever appears.
			while (toolbar.length() == 0) {
				Display display = Display.findDisplay(ui);
				if (display != null) {
					display.syncExec(() -> {
						for (Shell shell : display.getShells()) {
							// A hidden shell gives an empty array, so only visible windows are
							// searched.
							for (Control child : shell.isVisible() ? shell.getChildren() : new Control[0]) {
								if (child instanceof ToolBar) {
									toolbar.append(((ToolBar) child).getItem(0).getText());
									shell.close();
								}
							}
						}
					});
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		TestMain.main(new String[0]);
		closer.join();
		assertEquals("Back", toolbar.toString());
	}
}

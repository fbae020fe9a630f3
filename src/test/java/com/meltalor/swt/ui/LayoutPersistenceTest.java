/*
 * Points ClientSettings at a fresh preferences node for each test, then checks LayoutPersistence
 * three ways: shell bounds saved under a key come back on a new shell, bounds that lie off every
 * monitor are refused, and a table rebuilt with more columns keeps them all in view. The node is
 * removed after each test, so nothing saved lasts from one run to the next.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.PreferenceStore;
import com.meltalor.settings.SettingsContext;

import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutPersistenceTest {
	Preferences node;
	PreferenceStore store;

	@BeforeEach
	void useOwnSettings() {
		// A name made unique with nanoTime, so tests and runs never read each other's layouts.
		node = Preferences.userRoot().node("meltalor-test/layout-" + System.nanoTime());
		store = new PreferenceStore(node);
		// Both the store and the ID store are the same one, so anything saved under either key is
		// found in this node.
		ClientSettings.setContext(new SettingsContext() {
			public PreferenceStore getStore() {
				return store;
			}

			public PreferenceStore getIdStore() {
				return store;
			}
		});
	}

	@AfterEach
	void dropSettings() throws Exception {
		// Removes the node together with every key the test saved.
		node.removeNode();
	}

	@Test
	void aWindowComesBackWhereTheUserLeftIt() {
		Shell shell = new Shell(Display.getDefault());
		LayoutPersistence.autoSaveShell(shell, "TestWindow");
		shell.open();
		// The bounds are set after autoSaveShell is attached, so the second shell can only get
		// them back if they were stored by the time the first one was disposed.
		shell.setBounds(60, 70, 320, 240);
		Rectangle left = shell.getBounds();
		shell.dispose();

		Shell again = new Shell(Display.getDefault());
		LayoutPersistence.autoSaveShell(again, "TestWindow");
		assertEquals(left, again.getBounds());
		again.dispose();
	}

	@Test
	void boundsOffEveryMonitorAreIgnored() {
		// Stored as x, y, width, height; -9000,-9000 lies off every monitor, so restore must
		// return false and leave the shell's bounds as they were.
		store.put("TestWindow.bounds", "-9000,-9000,320,240");
		Shell shell = new Shell(Display.getDefault());
		Rectangle before = shell.getBounds();
		assertFalse(LayoutPersistence.restore(shell, "TestWindow", store));
		assertEquals(before, shell.getBounds());
		shell.dispose();
	}

	/** As a report shows two periods and then three: GTK widens the last column to fill the view. */
	@Test
	void aLastColumnWidenedToFillTheViewDoesNotHideTheColumnsAfterItLater() {
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(600, 300);
		Table table = new Table(shell, SWT.NONE);
		table.setHeaderVisible(true);
		shell.open();
		// Two passes: first a blank column and November, then the same with Year added, each time
		// rebuilt from nothing on the same table under the same key.
		for (String[] headers : new String[][] { { "", "November" }, { "", "November", "Year" } }) {
			for (TableColumn old : table.getColumns()) {
				old.dispose();
			}
			for (String header : headers) {
				new TableColumn(table, SWT.RIGHT).setText(header);
				table.getColumn(table.getColumnCount() - 1).setWidth(100);
			}
			LayoutPersistence.autoSaveTableColumns(table, "Report");
			// Pumps for half a second so that any resize the platform makes, and whatever
			// LayoutPersistence does in answer to it, has run before the next pass.
			for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
				Display.getDefault().readAndDispatch();
			}
		}
		// 100 is the width the Year column was given: columns 0 and 1 must leave that much room in
		// the client area.
		assertTrue(table.getColumn(0).getWidth() + table.getColumn(1).getWidth() + 100 <= table.getClientArea().width,
				"November is " + table.getColumn(1).getWidth() + " wide in a view of " + table.getClientArea().width);
		shell.dispose();
	}
}

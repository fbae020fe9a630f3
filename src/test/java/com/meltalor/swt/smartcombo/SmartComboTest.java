/*
 * Each test gets a fresh shell holding a SmartCombo with the rows Bank, Cash and Sales and a hint
 * text. Every entryChanged callback is recorded in newEntries. The tests drive the widget by
 * calling applyText or by firing synthetic SWT events at its text and hint label, then read back
 * the table selection, the popup state or the entry text. The shell is opened before each test and
 * disposed after it.
 */
package com.meltalor.swt.smartcombo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SmartComboTest {
	Shell shell;
	SmartCombo combo;
	/**
	 * Filled only by entryChanged, in call order, so a test can compare the whole sequence at
	 * once.
	 */
	final List<String> newEntries = new ArrayList<>();

	@BeforeEach
	void open() {
		shell = new Shell(Display.getDefault());
		SmartComboItems options = new SmartComboItems();
		options.hintText = "New...";
		combo = new SmartCombo(shell, SWT.BORDER, options);
		combo.setItems(new ComboItem[] { new ComboItem("Bank"), new ComboItem("Cash"), new ComboItem("Sales") }, 0);
		combo.addComboListener(new ComboListener() {
			public void committed(String text) {
			}

			public void selected(String text) {
			}

			public void entryChanged(String text) {
				newEntries.add(text);
			}
		});
		shell.open();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void typedTextSelectsFirstRowStartingWithItThenOneContainingIt() {
		// Row numbers follow setItems: "CA" selects Cash (1) by prefix, ignoring case; "ale"
		// starts no row but sits inside Sales (2); "zz" matches nothing, so the selection is
		// cleared to -1.
		combo.applyText("CA");
		assertEquals(1, combo.getTable().getSelectionIndex());
		combo.applyText("ale");
		assertEquals(2, combo.getTable().getSelectionIndex());
		combo.applyText("zz");
		assertEquals(-1, combo.getTable().getSelectionIndex());
	}

	@Test
	void arrowKeysOpenTheListAndCopyTheChosenRowIntoTheText() {
		// Three presses: the first only opens the popup, the second copies row 0 (Bank) into the
		// text, and the third moves on to Cash.
		pressDown();
		assertEquals(true, combo.isPopupOpen());
		pressDown();
		assertEquals("Bank", combo.getEntryText());
		pressDown();
		assertEquals("Cash", combo.getEntryText());
	}

	@Test
	void hintLabelAsksForANewItemOnlyForTextNamingNoRow() {
		// "Petty cash" names no row, so the click reports it; "sales" names the Sales row,
		// ignoring case, so the second click reports an empty string instead.
		combo.applyText("Petty cash");
		combo.hintLabel.notifyListeners(SWT.MouseDown, new Event());
		combo.applyText("sales");
		combo.hintLabel.notifyListeners(SWT.MouseDown, new Event());
		assertEquals(List.of("Petty cash", ""), newEntries);
	}

	private void pressDown() {
		Event e = new Event();
		e.keyCode = SWT.ARROW_DOWN;
		combo.text.notifyListeners(SWT.KeyDown, e);
	}
}

/*
 * Opens a new sales invoice window for a VAT-registered business with one customer, without
 * blocking. The tests drive its line table with synthetic mouse and focus events, pumping the
 * display until it is idle. Each test reads the results back from the editor's line models and
 * totals. The helpers find columns by heading, the open cell editor by visibility and the table by
 * a depth-first search.
 */
package com.meltalor.swt.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.ContactType;
import com.meltalor.business.TaxRate;
import com.meltalor.swt.ui.EditorDialogFactoriesTest;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A new invoice's window: its line table, used with the mouse, and its actions. */
class LineTableTest {

	DocumentEditor editor;
	PurchaseInvoiceDialog dialog;
	Table table;

	@BeforeEach
	void open(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		// The customer is chosen on the editor before the window is built on it.
		editor.getCustomerPicker().setText("Bob Builder");
		dialog = new PurchaseInvoiceDialog(new Shell(Display.getDefault()), editor);
		dialog.setBlockOnOpen(false);
		dialog.open();
		settle();
		table = table(dialog.getShell());
	}

	@AfterEach
	void close() {
		// Disposing the parent shell also disposes the invoice window that was opened on it.
		dialog.getShell().getParent().dispose();
	}

	/**
	 * "Catering" typed in the first line's Description, then a click that empties the table's
	 * selection before the description's editor loses the focus (here to the Journal Memo).
	 */
	@Test
	void theDescriptionTypedGoesOnItsLineWhenTheClickThatEndsTheEditMovesTheSelectionFirst() {
		click(0, "Description");
		((Text) Display.getDefault().getFocusControl()).setText("Catering");
		// The selection is emptied and announced before the focus moves away, which is the order
		// the typed text must survive.
		table.deselectAll();
		table.notifyListeners(SWT.Selection, new Event());
		EditorDialogFactoriesTest.after(dialog.getShell(), "&Journal Memo:").forceFocus();
		settle();
		assertEquals("Catering", line(0).getItemName());
		assertEquals(0, table.getSelectionCount());
	}

	/** A click on a line's VAT cell opens the drop-down within that cell, clear of the Qty cell beside it. */
	@Test
	void theVatDropDownStaysInItsCell() {
		click(0, "VAT");
		Rectangle qty = table.getItem(0).getBounds(column("Qty"));
		Rectangle combo = cellEditor().getBounds();
		assertTrue(combo.x + combo.width <= qty.x, combo + " over " + qty);
	}

	/**
	 * A price typed on line 1, then a click on line 2's Qty: as GTK orders the click, the price
	 * editor loses the focus (and the invoice window is refreshed with the price) before the table
	 * gets the press, which must still open the Qty cell clicked.
	 */
	@Test
	void aClickOnAnotherCellAfterATypedPriceOpensThatCell() {
		click(0, "Unit Price");
		Control price = cellEditor();
		((Text) price).setText("7");
		// FocusOut is sent by hand, ahead of the next click, to reproduce that ordering.
		price.notifyListeners(SWT.FocusOut, new Event());
		click(1, "Qty");
		Control qty = cellEditor();
		// A fresh Text editor, not the price one, proves the press opened the clicked cell.
		assertTrue(qty instanceof Text && qty != price, "the Qty cell clicked is open");
		((Text) qty).setText("9");
		qty.notifyListeners(SWT.FocusOut, new Event());
		// The price typed as 7 is stored formatted in pounds with two decimals.
		assertEquals("£7.00", line(0).getUnitPrice());
		assertEquals("9", line(1).getQuantity());
	}

	/**
	 * "Widget A" typed in line 1's Description, then Tab, Tab into its VAT cell (20%) and 5 typed:
	 * as in the Qty and Unit Price cells, the typing takes the place of the text shown.
	 */
	@Test
	void aRateTypedInTheVatCellEnteredWithTabReplacesTheRateShown() {
		click(0, "Description");
		Text description = (Text) Display.getDefault().getFocusControl();
		description.setText("Widget A");
		// Two Tab traversals lead from the Description cell to the VAT cell.
		description.traverse(SWT.TRAVERSE_TAB_NEXT);
		Display.getDefault().getFocusControl().traverse(SWT.TRAVERSE_TAB_NEXT);
		settle();
		Text vat = (Text) Display.getDefault().getFocusControl();
		assertEquals("20%", vat.getText());
		// Text.insert replaces the selected text, so ending with 5% shows that the cell opened
		// with its whole text selected.
		vat.insert("5");
		vat.traverse(SWT.TRAVERSE_TAB_NEXT);
		settle();
		assertEquals("5%", line(0).getVatRateField().getModel().getName());
	}

	/** Apply Discount at 10% on 3 x £25.50 at 20% VAT: a £7.65 discount line, VAT charged once. */
	@Test
	void theDiscountIsTakenOfTheLinesBeforeVat() {
		// Worked through: 3 x 25.50 = 76.50, and 10% off is 7.65, leaving a net of 68.85; 20% VAT
		// on that is 13.77, giving 82.62.
		line(0).setSubject("3");
		line(0).setAmountFromText("25.50");
		DiscountAction action = new DiscountAction(dialog, "Apply Discount...");
		// As the action hands the total to the discount dialog's listener, and OK fires 10%.
		new DiscountAppliedListener(action, editor.getTotal()).applyDiscount(new TaxRate("0.10"));
		assertEquals("£68.85", editor.getNetAmountText());
		assertEquals("£82.62", editor.getTotalText());
	}

	DocumentModel line(int index) {
		return (DocumentModel) editor.getLines().get(index);
	}

	int column(String heading) {
		// Scans headings from the left; a heading that isn't there runs the index past the last
		// column, where getColumn throws.
		int index = 0;
		while (!table.getColumn(index).getText().equals(heading))
			index++;
		return index;
	}

	/** A press and release of the first button in the middle of the cell. */
	void click(int row, String heading) {
		Rectangle cell = table.getItem(row).getBounds(column(heading));
		for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
			Event event = new Event();
			event.button = 1;
			event.count = 1;
			// The press lands at the cell's centre; for example, a cell at x 100 with width 60
			// gives x 130.
			event.x = cell.x + cell.width / 2;
			event.y = cell.y + cell.height / 2;
			table.notifyListeners(type, event);
		}
		settle();
	}

	/** The cell editor shown in the table, if any. */
	Control cellEditor() {
		// The first visible child is taken as the open editor, and null means no cell is open.
		for (Control child : table.getChildren())
			if (child.isVisible())
				return child;
		return null;
	}

	static void settle() {
		// Dispatches events until none is pending and returns without sleeping, so it never waits
		// for timers still to fire.
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	static Table table(Composite parent) {
		for (Control child : parent.getChildren()) {
			// Depth first: the first Table found in child order wins, and null means there is none
			// under parent.
			Table found = child instanceof Table ? (Table) child : child instanceof Composite ? table((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}

package com.meltalor.swt.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.ContactType;
import com.meltalor.swt.ui.dialog.PurchaseInvoiceDialog;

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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextCellEditorTest {

	/**
	 * A price typed on line 1, then a click on line 2's Qty: as GTK orders the click, the price
	 * editor loses the focus (and the invoice window is refreshed with the price) before the table
	 * gets the press, which must still open the Qty cell clicked.
	 */
	@Test
	void aClickOnAnotherCellAfterATypedPriceOpensThatCell(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		Shell shell = new Shell(Display.getDefault());
		PurchaseInvoiceDialog dialog = new PurchaseInvoiceDialog(shell, editor);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Table table = table(dialog.getShell());
		settle();

		click(table, 0, "Unit Price");
		Text price = openEditor(table);
		price.setText("7");
		price.notifyListeners(SWT.FocusOut, new Event());
		click(table, 1, "Qty");
		Text qty = openEditor(table);
		assertNotNull(qty, "the Qty cell clicked is open");
		qty.setText("9");
		qty.notifyListeners(SWT.FocusOut, new Event());

		assertEquals("£7.00", ((DocumentModel) editor.getLines().get(0)).getAmount());
		assertEquals("9", ((DocumentModel) editor.getLines().get(1)).getSubject());
		shell.dispose();
	}

	private static void settle() {
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	private static Table table(Composite parent) {
		for (Control child : parent.getChildren()) {
			Table found = child instanceof Table ? (Table) child
					: child instanceof Composite ? table((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** A press and release of the first button in the middle of the cell. */
	private static void click(Table table, int row, String column) {
		int index = 0;
		while (!table.getColumn(index).getText().equals(column))
			index++;
		Rectangle cell = table.getItem(row).getBounds(index);
		for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
			Event event = new Event();
			event.button = 1;
			event.count = 1;
			event.x = cell.x + cell.width / 2;
			event.y = cell.y + cell.height / 2;
			table.notifyListeners(type, event);
		}
		settle();
	}

	/** The text editor shown in the table, if any. */
	private static Text openEditor(Table table) {
		for (Control child : table.getChildren())
			if (child instanceof Text && child.isVisible())
				return (Text) child;
		return null;
	}
}

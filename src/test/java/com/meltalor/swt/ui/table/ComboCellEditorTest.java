package com.meltalor.swt.ui.table;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.ContactType;
import com.meltalor.swt.ui.dialog.PurchaseInvoiceDialog;

import java.io.File;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComboCellEditorTest {

	/** The invoice's line table, wherever the dialog lays it out. */
	static Table table(Control control) {
		if (control instanceof Table)
			return (Table) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (table(child) != null)
					return table(child);
		return null;
	}

	static int column(Table table, String heading) {
		return Arrays.asList(table.getColumns()).stream().map(c -> c.getText()).toList().indexOf(heading);
	}

	/** A click on a line's VAT cell opens the drop-down within that cell, clear of the Qty cell beside it. */
	@Test
	void theVatDropDownStaysInItsCell(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		Shell shell = new Shell(Display.getDefault());
		PurchaseInvoiceDialog dialog = new PurchaseInvoiceDialog(shell, editor);
		dialog.getShell().open();
		while (Display.getDefault().readAndDispatch()) {
		}
		Table table = table(dialog.getShell());
		TableItem line = table.getItem(0);
		Rectangle vat = line.getBounds(column(table, "VAT"));
		Event click = new Event();
		click.button = 1;
		click.x = vat.x + vat.width / 2;
		click.y = vat.y + vat.height / 2;
		table.notifyListeners(SWT.MouseDown, click);
		Control combo = Arrays.stream(table.getChildren()).filter(Control::isVisible).findFirst().get();
		Rectangle qty = line.getBounds(column(table, "Qty"));
		assertTrue(combo.getBounds().x + combo.getBounds().width <= qty.x, combo.getBounds() + " over " + qty);
		shell.dispose();
	}
}

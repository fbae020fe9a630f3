package com.meltalor.swt.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescriptionColumnTest {

	/**
	 * New Invoice: "Catering" typed in the first line's Description, then a click that empties the
	 * table's selection before the description's editor loses the focus (here to the Journal Memo).
	 */
	@Test
	void theDescriptionTypedGoesOnItsLineWhenTheClickThatEndsTheEditMovesTheSelectionFirst(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		Shell shell = new Shell(Display.getDefault());
		PurchaseInvoiceDialog dialog = new PurchaseInvoiceDialog(shell, editor);
		dialog.setBlockOnOpen(false);
		dialog.open();
		while (Display.getDefault().readAndDispatch()) {
		}
		Table table = table(dialog.getShell());
		Rectangle description = table.getItem(0).getBounds(0);
		Event click = new Event();
		click.button = 1;
		click.x = description.x + 5;
		click.y = description.y + 5;
		// The click into the cell opens its editor, where the description is typed.
		table.notifyListeners(SWT.MouseDown, click);
		((Text) Display.getDefault().getFocusControl()).setText("Catering");
		// The next click changes the table's selection first; the editor loses the focus after.
		table.deselectAll();
		table.notifyListeners(SWT.Selection, new Event());
		EditorDialogFactoriesTest.after(dialog.getShell(), "&Journal Memo:").forceFocus();
		while (Display.getDefault().readAndDispatch()) {
		}
		assertEquals("Catering", ((DocumentModel) editor.getLines().get(0)).getItemName());
		assertEquals(0, table.getSelectionCount());
		shell.dispose();
	}

	private static Table table(Composite parent) {
		for (Control child : parent.getChildren()) {
			Table found = child instanceof Table ? (Table) child : child instanceof Composite ? table((Composite) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}

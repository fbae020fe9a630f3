package com.meltalor.swt.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.ContactType;
import com.meltalor.business.TaxRate;

import java.io.File;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscountActionTest {

	/** Apply Discount at 10% on 3 x £25.50 at 20% VAT: a £7.65 discount line, VAT charged once. */
	@Test
	void theDiscountIsTakenOfTheLinesBeforeVat(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.setSubject("3");
		line.setAmountFromText("25.50");
		Shell shell = new Shell(Display.getDefault());
		DiscountAction action = new DiscountAction(new PurchaseInvoiceDialog(shell, editor), "Apply Discount...");
		// As the action hands the total to the discount dialog's listener, and OK fires 10%.
		new DiscountAppliedListener(action, editor.getTotal()).applyDiscount(new TaxRate("0.10"));
		assertEquals("£68.85", editor.getNetAmountText());
		assertEquals("£82.62", editor.getTotalText());
		shell.dispose();
	}
}

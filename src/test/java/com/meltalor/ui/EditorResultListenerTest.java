/*
 * Checks that a customer created after its name was typed into a new sales invoice's customer
 * picker is applied once EditorResultListener is handed that contact, which shows in the invoice
 * description.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.ContactType;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorResultListenerTest {

	@Test
	void aCustomerCreatedUnderTheNameTypedIsApplied(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("New Co");
		// Typing a name with no matching contact applies no customer, so the description starts
		// empty.
		assertEquals("", editor.getDescription());
		fixture.contact("New Co", ContactType.CUSTOMER);
		new EditorResultListener(editor.getCustomerPicker()).stateChanged(fixture.workspace.contacts().findByName("New Co"));
		assertEquals("Sale; New Co", editor.getDescription());
	}
}

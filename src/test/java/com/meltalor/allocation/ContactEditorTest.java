/*
 * Checks ContactEditor on new and existing contacts: an empty name is refused, contacts are saved,
 * renamed and marked inactive, and opening balance lines are validated. The edits follow one
 * pattern. getContact returns a ContactDetails, fields are set on it, and applyContact hands it
 * back before the status is checked or saveNow is called. settle then runs what the save posted.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.MemberFacade;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContactEditorTest {
	@TempDir
	File dir;

	@Test
	void aCustomerWithAnEmptyNameIsRefusedThenSavedWithOne() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		ContactEditor editor = ContactEditor.createNew(fixture.context(ContactEditor.class), ContactType.CUSTOMER, "");

		// A customer saved under the empty starting name is refused, and the message names the
		// contact type.
		editor.saveNow();
		fixture.settle();
		assertEquals("Enter a customer name", fixture.messages.get(0));

		ContactDetails details = editor.getContact();
		details.name = "Jill Jones";
		details.billTo = "1 High Street";
		editor.applyContact(details);
		assertTrue(editor.isStatusValid());
		editor.saveNow();
		fixture.settle();

		Contact2 saved = fixture.workspace.getMemberFacade().getMemberByName("Jill Jones");
		assertEquals(ContactType.CUSTOMER, saved.getType());
		// The delivery address follows billing while the two are the same.
		assertEquals("1 High Street", saved.getDetails().shipTo);
	}

	@Test
	void anExistingSupplierIsRenamedAndMadeInactive() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		MemberFacade members = fixture.workspace.getMemberFacade();
		ContactDetails supplier = new ContactDetails();
		supplier.name = "Sam Supplies";
		supplier.type = ContactType.SUPPLIER;
		// The supplier is made directly through MemberFacade with an empty second list, so the
		// editor opens a record that already exists.
		members.createMember(supplier, new java.util.ArrayList());
		Contact2 sam = members.getMemberByName("Sam Supplies");
		ContactEditor editor = ContactEditor.createExisting(fixture.context(ContactEditor.class), sam);

		ContactDetails details = editor.getContact();
		details.name = "";
		editor.applyContact(details);
		// An empty name makes the status invalid at once, before any save.
		assertFalse(editor.isStatusValid());
		details.name = "Sam's Supplies";
		editor.applyContact(details);
		editor.toggleInactive();
		editor.saveNow();
		fixture.settle();

		// After the rename the old name finds no contact.
		assertNull(members.getMemberByName("Sam Supplies"));
		assertTrue(members.getMemberByName("Sam's Supplies").isInactive());
	}

	@Test
	void anOpeningBalanceWithAMistypedVatRateIsRefusedBeforeItIsSaved() throws Exception {
		// This test uses EditorFixture rather than DialogFixture, and it checks the lines editor
		// without saving.
		EditorFixture fixture = new EditorFixture(dir);
		ContactEditor editor = ContactEditor.createNew(fixture.context(ContactEditor.class), ContactType.CUSTOMER, "");
		BalanceLinesModel balances = editor.createLinesEditor();
		// A new editor already has a first balance line before any line is added.
		BalanceLine line = (BalanceLine) balances.getLines().get(0);
		line.setBalance("100.00");
		// A rate with a stray letter is reported by getFirstError, which quotes the text as typed.
		line.getVatRateField().updateName("20x");
		assertEquals("Invalid VAT rate: '20x'", balances.getFirstError());
	}
}

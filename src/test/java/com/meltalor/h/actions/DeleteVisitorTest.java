/*
 * Drives deletions through the editor fixture, whose messages list records each dialog shown. A
 * journal is deleted through DeleteVisitor after a confirmation. Two contacts go through
 * DeleteEntityAction: one with an opening balance is refused, and one without is removed and then
 * brought back by undo. settle runs after the actions so their dialogs and effects are in place
 * before the checks.
 */
package com.meltalor.h.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.MemberFacade;
import com.meltalor.business.transactions.OpeningBalanceEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeleteVisitorTest {

	@Test
	void aConfirmedDeleteRemovesTheTransactionAndItsPostings(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		// The two postings are for the same 80.00 with opposite credit flags, so the batch
		// balances and the Cheque Account returns to zero once it is removed.
		fixture.workspace.getBatchFacade().createSimpleBatch(Arrays.asList(
				new Posting(fixture.workspace.getAccounts().findAccount("Cheque Account"), new Amount("80.00", false)),
				new Posting(fixture.workspace.getAccounts().findAccount("Share Capital"), new Amount("80.00", true))),
				new SimpleDate(2024, 1, 5), "Capital", "GEN1", null, "");
		List documents = fixture.workspace.ledger().getDocuments();
		int count = documents.size();
		// The new journal is taken as the last document in the ledger's list. The same list object
		// is checked afterwards, so its size shows the delete.
		Document journal = (Document) documents.get(count - 1);

		// The visitor shows a Confirm Delete dialog, which the fixture records as its first
		// message, and the delete then goes ahead.
		journal.accept(new DeleteVisitor(fixture.context(Document.class), fixture.workspace, true));
		fixture.settle();
		assertEquals("Confirm Delete: Are you sure you want to delete this transaction?", fixture.messages.get(0));
		assertEquals(count - 1, documents.size());
		assertTrue(fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance().isZero());
	}

	@Test
	void aContactWithAnInvoiceIsKeptAndOneWithoutComesBackOnUndo(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		MemberFacade members = fixture.workspace.getMemberFacade();
		ContactDetails details = new ContactDetails();
		details.name = "Cust One";
		details.type = ContactType.CUSTOMER;
		OpeningBalanceEntry balance = new OpeningBalanceEntry();
		balance.amount = new Amount("100.00", false);
		// The 100.00 opening balance ties this contact to a document, so its delete is refused.
		// The second contact has no balance, so it can be removed.
		Contact2 one = members.createMember(details, new ArrayList(Arrays.asList(balance)));
		fixture.contact("Cust Two", ContactType.CUSTOMER);
		Contact2 two = members.getMemberByName("Cust Two");

		new DeleteEntityAction(fixture.context(Contact2.class), fixture.workspace, one).run();
		new DeleteEntityAction(fixture.context(Contact2.class), fixture.workspace, two).run();
		fixture.settle();
		assertTrue(((String) fixture.messages.get(0)).startsWith("Cannot Delete: Cannot delete Cust One because"));
		assertEquals(one, members.getMemberByName("Cust One"));
		assertNull(members.getMemberByName("Cust Two"));
		// resetState undoes the last change, the removal of the second contact. The contact comes
		// back under its original id.
		fixture.workspace.getSettingsFacade().resetState();
		assertEquals(two.getId(), members.getMemberByName("Cust Two").getId());
	}
}

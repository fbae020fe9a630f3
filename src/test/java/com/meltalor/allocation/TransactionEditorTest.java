/*
 * Exercises TransactionEditor on a business from EditorFixture. Before each test, a journal is
 * filled in that moves money from Share Capital to Cheque Account. Each test then checks posting,
 * a refusal message, or editing and copying a saved journal. Saves go through background work, so
 * every save is followed by fixture.settle before the ledger or balances are read.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.JournalTransaction;
import com.meltalor.business.accounts.Amount;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransactionEditorTest {

	EditorFixture fixture;
	TransactionEditor journal;

	@BeforeEach
	void business(@TempDir File dir) throws Exception {
		fixture = new EditorFixture(dir);
		// The accounts are set as typed text, so the names must match accounts in the fixture's
		// business.
		journal = TransactionEditor.createNew(fixture.context(TransactionEditor.class));
		journal.getNameField().setText("Owner's capital");
		journal.getFromAccountField().setText("Share Capital");
		journal.getToAccountField().setText("Cheque Account");
	}

	@Test
	void aBalancedJournalIsPosted() throws InterruptedException {
		journal.setAmount("500.00");
		assertTrue(journal.isStatusValid(), journal.getStatusMessage());
		journal.save();
		fixture.settle();

		List documents = fixture.workspace.ledger().getDocuments();
		// The newest ledger document is the last in the list, and its description equals the
		// editor's id.
		JournalTransaction saved = (JournalTransaction) documents.get(documents.size() - 1);
		assertEquals(journal.getId(), saved.getDescription());
		// 500.00 lands as a debit on Cheque Account (the To side) and as a credit on Share Capital
		// (the From side).
		assertEquals(new Amount("500.00", false), fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance());
		assertEquals(new Amount("500.00", true), fixture.workspace.getAccounts().findAccount("Share Capital").getBalance());
	}

	@Test
	void anUnbalancedJournalIsRefused() {
		// Split mode gives separate From and To lines. 100.00 against 60.00 leaves From over by
		// 40.00, and the message states that amount with the £ symbol.
		journal.setSplit(true);
		((TransactionLine) journal.getFromLines().get(0)).setAmount("100.00");
		((TransactionLine) journal.getToLines().get(0)).setAmount("60.00");
		assertFalse(journal.isStatusValid());
		assertEquals("Transaction is unbalanced: 'From' amounts exceed 'To' amounts by £40.00", journal.getStatusMessage());
	}

	@Test
	void aJournalWithNoDateIsRefused() {
		journal.setAmount("500.00");
		// An empty date alone makes an otherwise balanced journal invalid.
		journal.setDate("");
		assertFalse(journal.isStatusValid());
		assertEquals("Date must be entered", journal.getStatusMessage());
	}

	@Test
	void aSavedJournalIsEditedInPlaceAndCopiedAsANewOne() throws InterruptedException {
		journal.setAmount("500.00");
		journal.save();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		int count = documents.size();
		JournalTransaction saved = (JournalTransaction) documents.get(count - 1);

		// edit changes the saved document itself: the document count stays the same, and the bank
		// balance moves from 500.00 to 450.00 rather than adding 450.00.
		TransactionEditor edit = TransactionEditor.edit(fixture.context(TransactionEditor.class), saved);
		edit.setAmount("450.00");
		edit.save();
		fixture.settle();
		// The test expects the list it read before editing to show the later saves.
		assertEquals(count, documents.size());
		assertEquals(new Amount("450.00", false), fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance());

		// open starts a new journal from the saved one and carries over its 450.00. Saving it adds
		// a document and another 450.00, leaving the bank at 900.00.
		TransactionEditor copy = TransactionEditor.open(fixture.context(TransactionEditor.class), saved);
		assertEquals("£450.00", copy.getFromAmount());
		assertTrue(copy.isStatusValid(), copy.getStatusMessage());
		copy.save();
		fixture.settle();
		assertEquals(count + 1, documents.size());
		assertEquals(new Amount("900.00", false), fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance());
	}
}

package com.meltalor.h.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.allocation.EditorFixture;
import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Amount;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeleteVisitorTest {

	@Test
	void aConfirmedDeleteRemovesTheTransactionAndItsPostings(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.workspace.getBatchFacade().createSimpleBatch(Arrays.asList(
				new Posting(fixture.workspace.getAccounts().findAccount("Cheque Account"), new Amount("80.00", false)),
				new Posting(fixture.workspace.getAccounts().findAccount("Share Capital"), new Amount("80.00", true))),
				new SimpleDate(2024, 1, 5), "Capital", "GEN1", null, "");
		List documents = fixture.workspace.ledger().getDocuments();
		int count = documents.size();
		Document journal = (Document) documents.get(count - 1);

		journal.accept(new DeleteVisitor(fixture.context(Document.class), fixture.workspace, true));
		fixture.settle();
		assertEquals("Confirm Delete: Are you sure you want to delete this transaction?", fixture.messages.get(0));
		assertEquals(count - 1, documents.size());
		assertTrue(fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance().isZero());
	}
}

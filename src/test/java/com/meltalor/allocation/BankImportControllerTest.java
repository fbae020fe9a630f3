/*
 * Tests BankImportController against a short QIF statement written into a JUnit temporary folder.
 * The first test checks three things: two lines must share one type choice, saving needs a type,
 * and a fresh controller on the same statement starts with the type chosen before. The second test
 * only checks that saving a new BankNameStep throws nothing.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.accounts.Account2;
import com.meltalor.util.importer.QifImporter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankImportControllerTest {
	@TempDir
	File dir;

	List statement() throws Exception {
		File file = new File(dir, "bank.qif");
		// The statement has two withdrawals of 5.00 whose payee text differs only in the month.
		// The hint below expects both in one highlighted group.
		Files.write(file.toPath(), ("!Type:Bank\nD03/04/2023\nT-5.00\nPBANK CHARGES APR 23\n^\n"
				+ "D03/05/2023\nT-5.00\nPBANK CHARGES MAY 23\n^\n").getBytes("ISO-8859-1"));
		return new QifImporter().parse(file.getPath());
	}

	@Test
	void linesWithTheSameDescriptionAreCategorisedTogetherPostedAndRemembered() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		Account2 bank = fixture.workspace.getDocumentFacade().findAccount("Cheque Account");
		BankImportController controller = new BankImportController(fixture.context(BankImportController.class), bank, statement());

		// Both lines share one group; money out is offered only money out types.
		assertEquals("Select a type for the 2 rows highlighted above", controller.getRowHint());
		assertFalse(controller.typeSelector.getItems().contains(TransactionType.RECEIVE_INTEREST));
		// Saving with no type chosen posts nothing. The first message, read after
		// fixture.settle(), asks for a type.
		controller.save();
		fixture.settle();
		assertEquals("Select a transaction type from the list", fixture.messages.get(0));

		controller.typeSelector.setSelectedItem(TransactionType.BANK_FEES);
		assertTrue(controller.hasChanged());
		controller.save();
		fixture.settle();
		// With a type chosen, both lines post, one transaction each.
		assertEquals(2, fixture.workspace.getFile().getDataStore().getTransactions().size());

		// The same statement, imported again, starts with the type chosen before, so that choice
		// was remembered.
		BankImportController again = new BankImportController(fixture.context(BankImportController.class), bank, statement());
		assertEquals(TransactionType.BANK_FEES, again.getCurrentType());
	}

	@Test
	void theBankNameStepSaves() {
		assertDoesNotThrow(() -> new BankNameStep().save());
	}
}

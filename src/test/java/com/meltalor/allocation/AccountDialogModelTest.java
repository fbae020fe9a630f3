/*
 * Drives AccountDialogModel without a screen through DialogFixture and checks how it validates a
 * name and an opening balance and what it saves. openAccountPicker acts as the save step here.
 * settle then runs the posted background results, so the recorded message or the saved account can
 * be checked.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.history.DocumentFacade;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountDialogModelTest {
	@TempDir
	File dir;

	@Test
	void aNewAccountNeedsAFreeNameAndAnAmountThenIsSavedInItsGroup() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		DocumentFacade accounts = fixture.workspace.getDocumentFacade();
		Account income = accounts.findDocument(AccountType.IncomeType);
		AccountDialogModel model = AccountDialogModel.create(fixture.context(AccountDialogModel.class), income, "");

		assertTrue(model.isNew());
		assertEquals("Income", model.getAccountTypeName());
		assertFalse(model.isStatusValid());
		model.openAccountPicker();
		// With no name the save is refused, and the first recorded message says why.
		fixture.settle();
		assertEquals("Enter an account name", fixture.messages.get(0));

		model.setName("Sales Income");
		// Sales Income already exists in the company the fixture opens, so that name clashes.
		assertEquals("Account with name 'Sales Income' already exists", model.getStatusMessage());
		model.setName("Consulting");
		model.setOpeningBalanceText("ten");
		assertEquals("Opening Balance 'ten' is invalid", model.getStatusMessage());
		// A valid 0.00 balance followed by resetOpeningBalance leaves the status valid.
		model.setOpeningBalanceText("0.00");
		model.resetOpeningBalance();
		assertTrue(model.isStatusValid());

		model.openAccountPicker();
		fixture.settle();
		Account2 saved = accounts.findAccount("Consulting");
		assertEquals(AccountType.IncomeType, saved.getType());
		// The new account is placed under the Income account passed to create.
		assertEquals(income, saved.getParent());
	}

	@Test
	void anEmptyNameIsRefusedForAnExistingAccount() throws Exception {
		DialogFixture fixture = new DialogFixture(dir);
		Account2 electricity = fixture.workspace.getDocumentFacade().findAccount("Electricity");
		AccountDialogModel model = AccountDialogModel.create(electricity, fixture.context(AccountDialogModel.class));

		model.setName("Power");
		model.setName("");
		// For an existing account an empty name gives a different message from the one a new
		// account gets.
		assertEquals("Account Name must be entered", model.getStatusMessage());
		model.openAccountPicker();
		fixture.settle();
		// The refused save leaves the stored name unchanged and creates no account called Power.
		assertEquals("Electricity", electricity.getName());
		assertNull(fixture.workspace.getDocumentFacade().findAccount("Power"));
	}
}

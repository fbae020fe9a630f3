/*
 * Drives Importer with string tables shaped like the program's own CSV. importRows validates the
 * rows into an ImportResult of errors plus a report, and postImport applies that report to the
 * workspace. RecordExporter then writes documents back so the tests can check IDs, amounts and
 * sides. Each test opens a fresh workspace in the per-test directory.
 */
package com.meltalor.business.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.meltalor.business.Invoice;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.SalesFixture;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImporterTest {
	/**
	 * JUnit gives each test method its own instance and so its own directory, which keeps journals
	 * apart.
	 */
	@TempDir
	File dir;

	@Test
	void rowsOfTheProgramsOwnCsvArePostedTogetherAndABadRowIsReported() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		// The first header cell reads "Type*" and is still taken as the Type column. Row 2's lines
		// balance, 100.00 against -100.00, and row 3 has an unknown type.
		String[][] table = {
				{ "Type*", "Name", "Phone 1", "ID", "Date", "Memo", "Lines", "Line 1 Account", "Line 1 Amount", "Line 2 Account", "Line 2 Amount" },
				{ "Customer", "Jill Jones", "0113 496 0000", "", "", "", "", "", "", "", "" },
				{ "General Transaction", "", "", "GT7", "02/05/2023", "Loan", "2", "Cheque Account", "100.00", "Bank Loans", "-100.00" },
				{ "Widget", "", "", "", "", "", "", "", "", "", "" } };

		ImportResult result = Importer.importRows(workspace, table);
		assertEquals(1, result.getErrors().size());
		assertEquals("Invalid Type - 'Widget'", result.getErrors().get(0).message);
		// Row indexes count the header as row 0, so the "Widget" row is 3.
		assertEquals(3, result.getErrors().get(0).rowIndex);
		// Nothing is applied until the batch is posted.
		assertNull(workspace.getMemberFacade().getMemberByName("Jill Jones"));

		// No trading was added here, so the single undo entry shows that the whole import is one
		// action.
		Importer.postImport(workspace, result.report);
		assertNotNull(workspace.getMemberFacade().getMemberByName("Jill Jones"));
		assertEquals(1, workspace.getFile().getDataStore().getTransactions().size());
		assertEquals(1, workspace.getFile().getUndoHistory().size());
	}

	@Test
	void journalsPaymentsAndMoneyInAreWrittenUnderTheirNumbers() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);
		String[][] table = { { "Type", "ID", "Date", "Account", "VAT Treatment ID", "Lines", "Line 1 Account", "Line 1 VAT Rate", "Line 1 Amount" },
				{ "Money Received", "REC7", "03/05/2023", "Cheque Account", "0", "1", "Consulting Income", "0%", "60.00" } };
		Importer.postImport(workspace, Importer.importRows(workspace, table).report);

		// As the export of journals and of money in and out writes them.
		CsvTableBuilder builder = new CsvTableBuilder();
		// Each stored document goes to the exporter for its kind. The builder merges their columns
		// under one header.
		for (Object doc : workspace.getFile().getDataStore().getTransactions()) {
			if (doc instanceof Transaction)
				RecordExporter.exportMoneyPaidOut(builder, (Transaction) doc);
			else if (doc instanceof JournalTransaction)
				RecordExporter.exportGeneralTransaction(builder, (JournalTransaction) doc);
			else if (doc instanceof Invoice)
				RecordExporter.exportInvoicePayment(builder, (Invoice) doc);
		}
		String[][] rows = builder.toMatrix();
		List header = Arrays.asList(rows[0]);
		int id = header.indexOf("ID");
		// IDs follow storage order: GEN1 from addTrading, "1" for the sales fixture's receipt, and
		// REC7 from the import.
		assertEquals(Arrays.asList("GEN1", "1", "REC7"), Arrays.asList(rows[1][id], rows[2][id], rows[3][id]));
		// The receipt names its invoice by number, as the importer looks it up.
		assertEquals("INV-1", rows[2][header.indexOf("Line 1 Invoice")]);
	}

	@Test
	void moneyReceivedIsExportedAsMoneyReceivedWithItsAmount() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		CompanyFixture.addTrading(workspace);
		String[][] table = { { "Type", "ID", "Date", "Account", "VAT Treatment ID", "Lines", "Line 1 Account", "Line 1 VAT Rate", "Line 1 Amount" },
				{ "Money Received", "REC7", "03/05/2023", "Cheque Account", "0", "1", "Consulting Income", "0%", "60.00" } };
		Importer.postImport(workspace, Importer.importRows(workspace, table).report);

		// As a contact's export writes its general payments.
		CsvTableBuilder builder = new CsvTableBuilder();
		for (Object doc : workspace.getFile().getDataStore().getTransactions())
			if (doc instanceof Transaction)
				RecordExporter.exportMoneyReceived(builder, (Transaction) doc);
		String[][] rows = builder.toMatrix();
		List header = Arrays.asList(rows[0]);
		// The amount is written with a pound sign and two places, as £60.00, under the type "Money
		// Received".
		assertEquals(Arrays.asList("Money Received", "\u00A360.00"), Arrays.asList(rows[1][header.indexOf("Type")], rows[1][header.indexOf("Line 1 Amount")]));
	}

	@Test
	void aTableWhoseHeaderDoesNotStartWithTypeImportsNothing() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		ImportResult result = Importer.importRows(workspace, new String[][] { { "Name", "Type" }, { "Jill", "Customer" } });
		assertEquals("Header row must begin with Type column", result.getErrors().get(0).message);
		// No report is built, so there is nothing for postImport to apply.
		assertNull(result.report);
	}

	@Test
	void anOpeningBalanceReadFromCsvIsOnTheAccountsOwnSideAndWrittenBackSo() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		// The opening balance of 500.00 is given as a plain figure for an account grouped under
		// Assets.
		String[][] table = { { "Type", "Name", "Group Under", "Opening Balance" }, { "Account", "Savings Bank", "Assets", "500.00" } };
		Importer.postImport(workspace, Importer.importRows(workspace, table).report);
		Account2 bank = workspace.getDocumentFacade().findAccount("Savings Bank");
		// compareTo ignores scale. The balance must read +500 on the account's own side, not as a
		// credit.
		assertEquals(0, new BigDecimal("500").compareTo(bank.getBalance().getValue()));

		CsvTableBuilder builder = new CsvTableBuilder();
		RecordExporter.exportAccount(builder, workspace.getAccounts(), bank);
		// The export writes the same £500.00 back, not negated.
		assertEquals("\u00A3500.00", builder.toMatrix()[1][Arrays.asList(builder.toMatrix()[0]).indexOf("Opening Balance")]);
	}
}

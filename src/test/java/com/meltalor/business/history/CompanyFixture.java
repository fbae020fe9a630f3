/*
 * Builds the shared test business. open makes the new-business chart for "Acme Trading" from 1
 * April 2023, writes it as the first snapshot of the journal file, and wraps it in a Workspace for
 * user "Tester". addTrading then makes every edit through the workspace facades, so each becomes
 * an undo action. finish closes the data source with false, and accountNames lists chart names so
 * two files can be compared.
 */
package com.meltalor.business.history;

import app.date.SimpleDate;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.Side;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.util.io.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A business made the way the program makes one: the new-business chart, then a workspace over a
 * journal file whose edits go through the facades.
 */
public final class CompanyFixture {

	/**
	 * The snapshot must be written to the store before AutoBackup takes it over. WorkspaceTest
	 * reopens this journal and expects the same chart and a version equal to latestVersion.
	 */
	public static Workspace open(File journal) throws IOException {
		CompanyDetails details = new CompanyDetails();
		details.setName("Acme Trading");
		BusinessFile business = NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2023, 4, 1), Side.LEFT);
		FileStore store = new FileStore(journal);
		AutoBackup.writeSnapshot(store.getStream(), business, Workspace.latestVersion, new BusinessDocumentSerializer());
		return new Workspace(new AutoBackup(business, store, new BusinessDocumentSerializer(), Workspace.latestVersion), "Tester");
	}

	/**
	 * Two contacts, an income account and a journal of 250.00 from the bank into it: four actions.
	 */
	public static void addTrading(Workspace workspace) {
		// Each createMember call is one undo action, so these two contacts are the first two of
		// the four actions.
		workspace.getMemberFacade().createMember(contact("Bob Builder", ContactType.CUSTOMER), new ArrayList());
		workspace.getMemberFacade().createMember(contact("Sam Supplies", ContactType.SUPPLIER), new ArrayList());
		DocumentFacade accounts = workspace.getDocumentFacade();
		// The new income account goes under the IncomeType document with a zero opening amount.
		Account2 income = accounts.createTransaction("Consulting Income", accounts.findDocument(AccountType.IncomeType), Amount.ZERO, "", null);
		// "Cheque Account" comes from the new-business chart; it is not created here.
		Account2 bank = accounts.findAccount("Cheque Account");
		// This is a balanced pair: 250.00 on the bank's debit side and 250.00 credit to income.
		// "GEN1" is the reference that the importer tests later read back as the ID.
		workspace.getBatchFacade().createSimpleBatch(Arrays.asList(new Posting(bank, new Amount("250.00", false)),
				new Posting(income, new Amount("250.00", true))), new SimpleDate(2023, 5, 2), "Fee", "GEN1", null, "");
	}

	/**
	 * Passes false, unlike the true in AutoBackupTest, and is called at the end of tests that
	 * leave a workspace open.
	 */
	public static void finish(Workspace workspace) throws IOException {
		workspace.dataSource.finish(false);
	}

	/**
	 * Names follow the company's account list order, so comparing two of these lists is
	 * order-sensitive.
	 */
	public static List accountNames(BusinessFile business) {
		List names = new ArrayList();
		for (Iterator i = business.getCompany().getAccounts().iterator(); i.hasNext();) {
			names.add(((Account) i.next()).getName());
		}
		return names;
	}

	/**
	 * Only name and type are set; every other contact field keeps its default.
	 */
	private static ContactDetails contact(String name, ContactType type) {
		ContactDetails details = new ContactDetails();
		details.name = name;
		details.type = type;
		return details;
	}
}

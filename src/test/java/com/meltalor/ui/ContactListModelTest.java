/*
 * Builds businesses from the fixture and checks the supplier and customer list models. A supplier
 * created with an opening balance must show it in its balance column and in the filter summary. A
 * bank import that creates one supplier and one customer must appear in both lists. In the second
 * test the lists exist before the import, so they must pick up contacts added by a later batch.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.business.transactions.OpeningBalanceEntry;
import com.meltalor.util.ListenerList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The customer and supplier lists over a business made the way the program makes one.
 */
class ContactListModelTest {

	@TempDir
	File dir;

	@Test
	void aSupplierBalanceShowsOnTheSupplierSide() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		ContactDetails details = new ContactDetails();
		details.name = "Supp One";
		details.type = ContactType.SUPPLIER;
		OpeningBalanceEntry owed = new OpeningBalanceEntry();
		// The single opening-balance entry is the only source of the supplier's balance, so the
		// column and the summary both show its 120.50.
		owed.amount = new Amount("120.50", true);
		workspace.getMemberFacade().createMember(details, new ArrayList(Arrays.asList(owed)));

		ContactListModel suppliers = new ContactListModel(workspace, ContactType.SUPPLIER, new ListenerList(), false);
		assertEquals("£120.50", ContactColumn.BALANCE.format((ContactListItem) suppliers.getVisibleItems().get(0)));
		assertEquals("£120.50", suppliers.getFilterSummary());
	}

	@Test
	void aBankImportThatMakesASupplierAndACustomerShowsBothAtOnce() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		// Both models are built before the batch is added, so the counts below test that they
		// follow the change.
		ContactListModel suppliers = new ContactListModel(workspace, ContactType.SUPPLIER, new ListenerList(), false);
		ContactListModel customers = new ContactListModel(workspace, ContactType.CUSTOMER, new ListenerList(), false);
		Account2 bank = workspace.getDocumentFacade().findAccount("Cheque Account");
		Account2 sales = workspace.getDocumentFacade().findAccount("Sales Income");
		Account2 vat = workspace.getDocumentFacade().findAccount("VAT Liability");

		BatchBuilder batch = new BatchBuilder(workspace.getFile());
		// One payment goes out and one comes in, each to a new name, and the lists expect one
		// supplier and one customer from them.
		batch.add(payment(bank, vat, sales, "35.00", "Paper Co", false));
		batch.add(payment(bank, vat, sales, "-50.00", "New Client", true));
		// The whole batch is added in one step as a statement import, so both contacts arrive
		// together.
		workspace.addBatch(batch.build(ImportSource.IMPORT_STATEMENT, "Tester", new Date()), new ImportActionSerializer());
		assertEquals(1, suppliers.getVisibleItems().size());
		assertEquals(1, customers.getVisibleItems().size());
	}

	/**
	 * Builds one cash payment on the bank with a single line to account at the given net, zero tax
	 * and no VAT treatment; name is passed in two places.
	 */
	private static CashPayment payment(Account2 bank, Account2 vat, Account2 account, String net, String name, boolean moneyIn) {
		AccountLineItem line = new AccountLineItem(account, new Amount(net, false), TaxRate.zero(), Amount.ZERO);
		return CashPayment.create(new ArrayList(Arrays.asList(line)), new SimpleDate(2023, 5, 1), name, "", null, bank, vat,
				VatTreatment.none(), null, null, null, "", null, name, moneyIn, "Tester");
	}
}

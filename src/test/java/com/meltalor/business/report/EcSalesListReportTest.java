/*
 * Adds a customer with a German VAT registration and a zero-rated goods sale to it, made through
 * ChargeFacade. Checks that the EC sales list for the quarter groups that sale under the country
 * code and number.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Country;
import com.meltalor.business.Direction;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.Location;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TradeType;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EcSalesListReportTest {

	@TempDir
	File dir;

	@Test
	void eachEuCustomerIsListedUnderItsVatRegistration() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);
		ContactDetails details = new ContactDetails();
		details.name = "Dieter GmbH";
		details.type = ContactType.CUSTOMER;
		// The registration is set through vatRate as a Contact of country and number.
		details.vatRate = new Contact(Country.GERMANY, "123456789");
		workspace.getMemberFacade().createMember(details, new ArrayList());
		BusinessFile file = workspace.getModel();
		AccountBook book = file.getCompany();
		TransactionDraft draft = new TransactionDraft();
		// The draft points at the contact that createMember registered, looked up by name.
		draft.contact = file.contactRegistry.findByName("Dieter GmbH");
		draft.ledgerAccount = book.findByName("Accounts Receivable");
		draft.controlAccount = book.findByName("VAT Liability");
		draft.date = new SimpleDate(2023, 5, 20);
		draft.referenceNumber = "INV-3";
		// A chained assignment sets all six text fields to empty strings.
		draft.journalMemo = draft.shipTo = draft.comments = draft.freeText = draft.notes = draft.contactReference = "";
		draft.vatTreatment = new VatTreatment(Direction.SALE, TradeType.GOODS, Location.EU, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, null);
		// The sale is 500.00 credit to Sales Income at rate 0, with 0.00 VAT.
		draft.lines = Arrays.asList(new InvoiceLine(book.findByName("Sales Income"), new Amount("500.00", true), new TaxRate("0"),
				new Amount("0.00", true), "Goods"));
		workspace.getChargeFacade().createCharge(draft, Amount.ZERO, new HashMap());

		// Bob Builder's UK sales stay out of the list.
		List rows = OutstandingInvoicesReportTest.rows(new EcSalesListReport(file,
				new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 6, 30))));
		// Each group gives a heading, one line per invoice with its date, number and value, and a
		// group total.
		assertEquals(Arrays.asList("[DE 123456789 (Dieter GmbH) - Goods, , , , ]", "[, 20/05/2023, INV-3, , £500.00]",
				"[DE 123456789 (Dieter GmbH) - Goods Total, , , , £500.00]"), rows.subList(1, 4));
		// The period total is only the EU sale, 500.00.
		assertEquals("[Total for Period 01/04/2023 to 30/06/2023, , , , £500.00]", rows.get(5));
		CompanyFixture.finish(workspace);
	}
}

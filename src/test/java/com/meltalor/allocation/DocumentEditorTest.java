/*
 * Drives DocumentEditor without a screen over a VAT-registered company with one customer and one
 * supplier. It checks totals, validation, posting, reopening, conversion and exports, and what the
 * editor offers on a new document. Each test builds an editor with document and fills lines with
 * line. It then reads the computed text fields or saves through save, which checks that exactly
 * one ledger document was added. settle runs the background results after each save or action, so
 * the ledger and the accounts can be read on the test thread.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TransferEntry;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.TransactionReport;
import com.meltalor.report.TextBlock;
import com.meltalor.ui.SelectionItem;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentEditorTest {

	EditorFixture fixture;

	@BeforeEach
	void business(@TempDir File dir) throws Exception {
		fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		fixture.contact("Sam Supplies", ContactType.SUPPLIER);
	}

	DocumentEditor document(DocumentType type, String party) {
		// The party is set by typing its name into the customer picker.
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), type);
		editor.getCustomerPicker().setText(party);
		return editor;
	}

	static void line(DocumentEditor editor, int index, String quantity, String price) {
		DocumentModel line = (DocumentModel) editor.getLines().get(index);
		DocumentModel first = (DocumentModel) editor.getLines().get(0);
		// If a line's contact text is empty, its account field takes the first line's contact
		// text. If its tax picker is empty, its VAT rate field takes the first line's tax picker
		// text. For the first line these are its own values.
		if (line.getContact().getText().equals(""))
			line.getAccountField().setText(first.getContact().getText());
		if (line.getTaxPicker().getText().equals(""))
			line.getVatRateField().setText(first.getTaxPicker().getText());
		// The quantity goes to setSubject and the price to setAmountFromText.
		line.setSubject(quantity);
		line.setAmountFromText(price);
	}

	Invoice2 save(DocumentEditor editor) throws InterruptedException {
		List before = fixture.workspace.ledger().getDocuments();
		int count = before.size();
		editor.save();
		fixture.settle();
		List after = fixture.workspace.ledger().getDocuments();
		// Exactly one document must be new, and the last one in the list is taken as the one
		// saved.
		assertEquals(count + 1, after.size());
		return (Invoice2) after.get(after.size() - 1);
	}

	@Test
	void aSalesInvoiceWithTwoVatLinesIsPostedAndStaysAnInvoice() throws InterruptedException {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "2", "50.00");
		line(editor, 1, "1", "100.00");
		// 2 × 50.00 + 1 × 100.00 = 200.00 net; VAT of 40.00 is 20% of that, giving a total of
		// 240.00.
		assertEquals("£200.00", editor.getNetAmountText());
		assertEquals("£40.00", editor.getTaxAmountText());
		assertEquals("£240.00", editor.getTotalText());
		assertTrue(editor.isStatusValid(), editor.getStatusMessage());

		InvoiceTransaction invoice = (InvoiceTransaction) save(editor);
		// The company's first invoice is numbered INV1.
		assertEquals("INV1", invoice.getNumberPrefix());
		assertFalse(invoice.isCreditNote());
		assertEquals(DocumentType.SALES_INVOICE, DocumentType.fromDocument(invoice));
		// Accounts Receivable gains the full 240.00 and VAT Liability gains the 40.00, the second
		// Amount having the opposite flag.
		assertEquals(new Amount("240.00", false), fixture.workspace.getAccounts().findAccount("Accounts Receivable").getBalance());
		assertEquals(new Amount("40.00", true), fixture.workspace.getAccounts().findAccount("VAT Liability").getBalance());

		// Reopening keeps both the total and the document type.
		DocumentEditor reopened = DocumentEditor.editDocument(fixture.context(DocumentEditor.class), invoice);
		assertEquals("£240.00", reopened.getTotalText());
		assertEquals(DocumentType.SALES_INVOICE, reopened.getDocumentType());
	}

	@Test
	void anInvoiceWithNoCustomerIsRefused() {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "1", "10.00");
		assertTrue(editor.isStatusValid());
		editor.getCustomerPicker().setText("");
		// Clearing the picker after a valid line makes the status invalid.
		assertFalse(editor.isStatusValid());
		assertEquals("Customer must be entered", editor.getStatusMessage());
	}

	@Test
	void aQuoteCopiedToAnInvoiceKeepsItsLines() throws InterruptedException {
		DocumentEditor quote = document(DocumentType.QUOTE, "Bob Builder");
		line(quote, 0, "3", "10.00");
		TransferEntry saved = (TransferEntry) save(quote);
		assertEquals(DocumentType.QUOTE, DocumentType.fromDocument(saved));

		DocumentEditor invoice = DocumentEditor.cloneToInvoice(fixture.context(DocumentEditor.class), saved);
		assertEquals(DocumentType.SALES_INVOICE, invoice.getDocumentType());
		// 3 × 10.00 = 30.00 net plus 6.00 VAT gives 36.00 on the invoice copied from the quote.
		assertEquals("£36.00", invoice.getTotalText());
		assertEquals(DocumentType.SALES_INVOICE, DocumentType.fromDocument(save(invoice)));
	}

	@Test
	void purchaseInvoicesAndCreditNotesAreTakenForWhatTheyAre() throws InterruptedException {
		DocumentEditor purchase = document(DocumentType.PURCHASE_INVOICE, "Sam Supplies");
		((DocumentModel) purchase.getLines().get(0)).getAccountField().setText("Rent");
		line(purchase, 0, "1", "60.00");
		assertEquals(DocumentType.PURCHASE_INVOICE, DocumentType.fromDocument(save(purchase)));

		DocumentEditor credit = document(DocumentType.SALES_CREDIT_NOTE, "Bob Builder");
		((DocumentModel) credit.getLines().get(0)).getAccountField().setText("Sales Income");
		line(credit, 0, "1", "12.00");
		credit.setComment("Credit for invoice INV1");
		assertEquals(DocumentType.SALES_CREDIT_NOTE, DocumentType.fromDocument(save(credit)));
	}

	@Test
	void paidTodayOnASaleIsMoneyReceivedAndAnAdvanceIsAppliedNoFurtherThanTheInvoice() throws InterruptedException {
		DocumentEditor paid = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(paid, 0, "1", "100.00");
		// The total is 100.00 plus 20.00 VAT = 120.00, so this pays it in full. The last document
		// is then a money-in receipt numbered REC1.
		paid.setPaidAmount("120.00");
		paid.save();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		Invoice payment = (Invoice) documents.get(documents.size() - 1);
		assertTrue(payment.isMoneyIn());
		assertEquals("REC1", payment.getNumber());
		assertEquals("New Invoice", fixture.workspace.getSettingsFacade().getCompanyName());

		PaymentEditor advance = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_IN);
		advance.getContactLookup().setText("Bob Builder");
		// An advance of 50.00 from the customer is recorded before the next invoice.
		advance.getTypeModel().setSelectedItem(PaymentType.ADVANCE_PAYMENT);
		advance.setAmountText("50.00");
		assertTrue(advance.isValid(), advance.getMessageText());
		advance.save();
		fixture.settle();
		DocumentEditor small = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(small, 0, "1", "10.00");
		InvoiceTransaction invoice = (InvoiceTransaction) save(small);
		// The next invoice is 10.00 plus 2.00 VAT = 12.00. Applying the 50.00 advance leaves
		// nothing due, not a negative amount.
		assertTrue(invoice.getAmountDue().isZero(), invoice.getAmountDue().toString());
	}
	@Test
	void anInvoiceIsListedUnderItsJournalMemoAndReopensWithItsFreeText() throws InterruptedException {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "1", "10.00");
		editor.setFreeText("Thank you", false);
		Invoice2 invoice = save(editor);
		// The memo is the third text line of the first row in the transaction view.
		TextBlock row = (TextBlock) TransactionReport.buildTransactionView(fixture.workspace, Collections.singletonList(invoice)).lines.get(0);
		assertEquals("Sale; Bob Builder", row.getLines().get(2));
		assertEquals("Thank you", DocumentEditor.editDocument(fixture.context(DocumentEditor.class), invoice).getFooter());
		CsvTableBuilder csv = new CsvTableBuilder();
		RecordExporter.exportSalesDocument(csv, invoice);
		String[][] table = csv.toMatrix();
		// The first CSV row holds the headers; the free text is found in the first data row under
		// the Other Information column.
		assertEquals("Thank you", table[1][Arrays.asList(table[0]).indexOf("Other Information")]);
	}

	@Test
	void anOpenInvoiceSavedTwiceTakesNoSaveOfItsOwnForAnotherUsers() throws InterruptedException {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "1", "10.00");
		// The invoice is saved, then reopened, edited and saved twice.
		DocumentEditor reopened = DocumentEditor.editDocument(fixture.context(DocumentEditor.class), save(editor));
		reopened.setDescription("Kitchen");
		reopened.save();
		fixture.settle();
		reopened.save();
		fixture.settle();
		// The second save asked no overwrite question; every question the fixture answers is
		// recorded in messages.
		assertFalse(fixture.messages.toString().contains("Confirm Overwrite"), fixture.messages.toString());
	}

	@Test
	void aNewInvoiceExportedTwiceThenSavedIsOneInvoice() throws InterruptedException {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "1", "10.00");
		List exported = new ArrayList();
		// The PDF export handler is replaced by one that records each export, so no file is
		// written.
		editor.context.extras.put(OutputFormat.EXPORT_TO_PDF, (ExportHandler) exported::add);
		int count = fixture.workspace.ledger().getDocuments().size();
		editor.createExportToPdfAction(false).perform();
		fixture.settle();
		editor.createExportToPdfAction(false).perform();
		fixture.settle();
		editor.save();
		fixture.settle();
		assertEquals(2, exported.size());
		// Two exports before the save still leave one new document. Accounts Receivable holds
		// 12.00 (10.00 plus 20% VAT) once, not once per export.
		assertEquals(count + 1, fixture.workspace.ledger().getDocuments().size());
		assertEquals(new Amount("12.00", false), fixture.workspace.getAccounts().findAccount("Accounts Receivable").getBalance());
	}

	@Test
	void aDescriptionAddedToTheDropListIsOfferedOnANewInvoiceAndNotAsAComment() throws InterruptedException {
		// A description with a line break inside it.
		String description = "Kitchen fitting\nwith tiles";
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		line(editor, 0, "1", "10.00");
		editor.setSelectedLine((DocumentModel) editor.getLines().get(0));
		editor.setDescription(description, true);
		save(editor);
		DocumentEditor next = document(DocumentType.SALES_INVOICE, "Bob Builder");
		List offered = new ArrayList();
		for (SelectionItem item : (List<SelectionItem>) ((DocumentModel) next.getLines().get(0)).getItemSelector().getItems())
			offered.add(item.getName());
		// The next invoice's first line offers exactly this one description.
		assertEquals(Collections.singletonList(description), offered);
		// The description must not appear among the document-level suggestions.
		for (SelectionItem item : (List<SelectionItem>) next.getSuggestions())
			assertFalse(item.getName().equals(description), item.getName());
	}

	@Test
	void aNewInvoicesShipToIsTheCustomersDeliveryAddress() throws InterruptedException {
		ContactEditor contact = ContactEditor.createExisting(fixture.context(ContactEditor.class),
				fixture.workspace.getMemberFacade().getMemberByName("Bob Builder"));
		// The addresses are separated first, so the delivery address no longer follows the billing
		// one.
		contact.setSameAddress(false);
		ContactDetails details = contact.getContact();
		details.billTo = "1 High Street";
		details.shipTo = "2 Yard Lane";
		contact.applyContact(details);
		contact.saveNow();
		fixture.settle();
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		// The ship-to text is the customer's name, the system line break, then the delivery
		// address.
		assertEquals("Bob Builder" + LineBreakConstants.SYSTEM_LINE_BREAK + "2 Yard Lane", editor.getShipTo());
	}

	@Test
	void aForeignCurrencyTotalOfVatInclusiveAmountsCountsTheVatOnce() {
		DocumentEditor editor = document(DocumentType.SALES_INVOICE, "Bob Builder");
		// With VAT-inclusive amounts the 120.00 price already holds 20.00 VAT, so the total stays
		// 120.00.
		editor.setAmountsIncludeVat(true);
		line(editor, 0, "1", "120.00");
		assertEquals("£120.00", editor.getTotalText());
		// At a rate of 2 the currency total is 120.00 × 2 = 240.00, not the 288.00 that adding VAT
		// again would give.
		assertEquals("240.00", editor.computeTotalInCurrency(new BigDecimal("2")).getValue().toPlainString());
	}
}

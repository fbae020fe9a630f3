/*
 * Tests PaymentEditor for money received and paid out: allocating to invoices and credit notes,
 * reopening saved payments, and printing and emailing receipts. Before each test a fresh
 * VAT-registered business gets a customer and a saved invoice with one 200.00 line, kept in
 * invoice. Helpers build an editor for each case. Every save is followed by fixture.settle so
 * posted results land before checks, and tests read the ledger's last document as the one just
 * saved.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.DocumentField;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.actions.PayMoneyAction;
import com.meltalor.h.receipt.EmailField;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReceiptReport;
import com.meltalor.report.TextBlock;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.RefreshThrottle;
import com.meltalor.ui.SelectionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaymentEditorTest {

	EditorFixture fixture;
	/**
	 * With VAT this invoice owes 240.00, the starting point for every amount-due check below.
	 */
	InvoiceTransaction invoice;

	@BeforeEach
	void invoiced(@TempDir File dir) throws Exception {
		fixture = new EditorFixture(dir);
		fixture.vatRegistered();
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.setSubject("1");
		line.setAmountFromText("200.00");
		// This customer reference is what the receipt test later finds printed on the receipt's
		// invoice line.
		editor.setCustomerRef("PO-555");
		editor.setNotes("SECRET slow payer");
		editor.save();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		invoice = (InvoiceTransaction) documents.get(documents.size() - 1);
	}

	/**
	 * Builds a money-in editor with customer and amount typed as a user would; an invoice must
	 * still be ticked before it is valid.
	 */
	PaymentEditor received(String customer, String amount) {
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_IN);
		payment.getContactLookup().setText(customer);
		payment.setAmountText(amount);
		return payment;
	}

	void pay(String amount) throws InterruptedException {
		PaymentEditor payment = received("Bob Builder", amount);
		// The saved invoice must be the first row offered; == checks it is the same object, not an
		// equal copy.
		AllocationRow row = (AllocationRow) payment.getAdvanceSection().getRows().get(0);
		assertTrue(row.item == invoice);
		row.setSelected(true);
		// The message text is passed so a failed check shows why the editor refused.
		assertTrue(payment.isValid(), payment.getMessageText());
		payment.save();
		fixture.settle();
	}

	@Test
	void moneyReceivedIsAllocatedToTheInvoiceInPartThenInFull() throws InterruptedException {
		// The 200.00 line with VAT gives 240.00 due.
		assertEquals(new Amount("240.00", true), invoice.getAmountDue());
		pay("100.00");
		// 240.00 less the 100.00 paid leaves 140.00.
		assertEquals(new Amount("140.00", true), invoice.getAmountDue());
		Account2 bank = (Account2) fixture.workspace.getAccountSettings().getDefaultAccounts().get(AccountRole.DEFAULT_PAID_INTO_ACCOUNT);
		// The received money lands in the default paid-into account, read through the account
		// settings.
		assertEquals(new Amount("100.00", false), bank.getBalance());
		AddPaymentAction newPayment = new AddPaymentAction(DocumentEditor.editDocument(fixture.context(DocumentEditor.class), invoice), "New Payment...");
		// While the invoice still owes money, applying a payment asks no confirmation; once it is
		// paid in full, the same call asks for one.
		newPayment.applyPayment(invoice);
		assertFalse(fixture.messages.toString().contains("Confirm New Payment"), fixture.messages.toString());
		pay("140.00");
		assertTrue(invoice.getAmountDue().isZero());
		newPayment.applyPayment(invoice);
		assertTrue(fixture.messages.toString().contains("Confirm New Payment"), fixture.messages.toString());
	}

	@Test
	void aPaymentWithNoCustomerIsRefusedAndATypedDateStaysADate() {
		// An empty customer name makes the editor invalid whatever the amount.
		PaymentEditor payment = received("", "50.00");
		assertFalse(payment.isValid());
		assertEquals("Enter a customer and amount received, then tick an invoice", payment.getMessageText());
		payment.setDate("20/03/2026");
		// The expected text goes through the same parse and format, so the check holds whatever
		// date format is in use.
		assertEquals(Formats.formatDate(Formats.parseDateOrNull("20/03/2026")), payment.getDate());
	}

	/**
	 * Saves a sales credit note for the customer with one line of the given amount on the sales
	 * income account, and returns it as the newest ledger document.
	 */
	InvoiceTransaction creditNote(String amount) throws InterruptedException {
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_CREDIT_NOTE);
		editor.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.getAccountField().setText("Sales Income");
		line.setSubject("1");
		line.setAmountFromText(amount);
		editor.setComment("Credit for invoice INV1");
		editor.save();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		return (InvoiceTransaction) documents.get(documents.size() - 1);
	}

	/**
	 * Fills a money-out editor as a general payment to the supplier: one 360.00 line on the rent
	 * account with 0% in its account field, and the same total. It is static so
	 * DueRepeatingTransactionsTest can reuse it, and the supplier contact must exist first.
	 */
	static void rentPaidToSamSupplies(PaymentEditor payment) {
		payment.getTypeModel().setSelectedItem(PaymentType.GENERAL_PAYMENT);
		payment.getContactLookup().setText("Sam Supplies");
		LineItemEditor line = (LineItemEditor) payment.getAllocationSection().getRows().get(0);
		line.getAccountEditor().setText("Rent");
		line.getAccountField().setText("0%");
		line.updateAmount("360.00");
		payment.setAmountText("360.00");
	}

	/**
	 * Checks validity before saving so a refusal fails with the editor's message, then settles.
	 */
	void saved(PaymentEditor payment) throws InterruptedException {
		assertTrue(payment.isValid(), payment.getMessageText());
		payment.save();
		fixture.settle();
	}

	@Test
	void aCreditNoteIsRefundedOrAllocatedToTheInvoice() throws InterruptedException {
		InvoiceTransaction refunded = creditNote("10.00");
		// A 10.00 credit note with VAT owes 12.00.
		assertEquals(new Amount("12.00", false), refunded.getAmountDue());
		// fromBankEntry on a credit note builds a refund, and saving it clears the credit note.
		saved(AllocationFactory.fromBankEntry(fixture.context(PaymentEditor.class), refunded));
		assertTrue(refunded.getAmountDue().isZero());
		List documents = fixture.workspace.ledger().getDocuments();
		Invoice refund = (Invoice) documents.get(documents.size() - 1);
		// The refund is money out and took the first payment number, so the next one is PAY2.
		assertFalse(refund.isMoneyIn());
		assertEquals("PAY2", fixture.workspace.getNumbering().nextNumber(ReportPeriod.MONEY_OUT));

		InvoiceTransaction allocated = creditNote("25.00");
		// settleCredit allocates the credit note to the customer's open invoices instead of paying
		// it out.
		PaymentEditor allocation = AllocationFactory.settleCredit(fixture.context(PaymentEditor.class), allocated);
		AllocationRow row = (AllocationRow) allocation.getAdvanceSection().getRows().get(0);
		assertTrue(row.item == invoice);
		row.setSelected(true);
		// Ticking takes the full 30.00, the 25.00 credit note with VAT.
		assertEquals("£30.00", row.getAmount());
		saved(allocation);
		assertTrue(allocated.getAmountDue().isZero());
		// 240.00 less the 30.00 credit leaves 210.00.
		assertEquals(new Amount("210.00", true), invoice.getAmountDue());
	}

	@Test
	void aSavedPaymentReopensAsMoneyReceivedWithItsOwnNumberBankAndAllocation() throws InterruptedException {
		pay("100.00");
		List documents = fixture.workspace.ledger().getDocuments();
		Invoice payment = (Invoice) documents.get(documents.size() - 1);
		// fromPaymentNew reopens the saved receipt for editing with its stored values.
		PaymentEditor edit = AllocationFactory.fromPaymentNew(fixture.context(PaymentEditor.class), payment);
		assertEquals("Edit Payment", edit.getTitle());
		assertEquals("REC1", edit.getReference());
		assertEquals("Invoice Payment from Bob Builder", edit.getDescription());
		assertEquals("Money To Be Banked", edit.getLinkedAccount().getText());
		assertEquals(PaymentType.INVOICE_PAYMENT, edit.getTypeModel().getSelectedItem());
		assertEquals("£100.00", edit.getAmountText());
		AllocationRow row = (AllocationRow) edit.getAdvanceSection().getRows().get(0);
		assertEquals("£0.00", row.getRemainingText());
		// The allocation text is the 140.00 the invoice still owes after this payment's 100.00.
		assertEquals("£140.00", row.getAllocationText());
	}

	@Test
	void aTickedInvoiceTakesNoMoreThanIsLeftOfTheAmountReceived() throws InterruptedException {
		pay("100.00");
		PaymentEditor payment = received("Bob Builder", "50.00");
		AllocationRow row = (AllocationRow) payment.getAdvanceSection().getRows().get(0);
		row.setSelected(true);
		// The row takes 50.00, all that was received, though 140.00 is still owed.
		assertEquals("£50.00", row.getAmount());
		assertEquals("INV1", row.getReference());
		assertEquals("£240.00", row.getOpenAmountText());
		assertEquals("£100.00", row.getRemainingText());
		// 90.00 is the 240.00 open amount less the earlier 100.00 and the 50.00 ticked now.
		assertEquals("£90.00", row.getAllocationText());
		// Clearing the amount makes the editor refuse with a message naming the field.
		payment.setAmountText("");
		assertEquals("Amount Received must be entered", payment.getMessageText());
	}

	@Test
	void moneyPaidOutOffersThePaymentAccountsAndReopensWithItsIdMemoAndAmount() throws InterruptedException {
		fixture.contact("Sam Supplies", ContactType.SUPPLIER);
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		List accounts = new ArrayList();
		// Account names are collected to check that bank accounts are offered and expense accounts
		// such as rent are not.
		for (Object item : payment.getLinkedPanel().getItems())
			accounts.add(((SelectionItem) item).getName());
		assertTrue(accounts.contains("Cheque Account") && !accounts.contains("Rent"), accounts.toString());
		rentPaidToSamSupplies(payment);
		payment.setDescription("Rent for May");
		saved(payment);
		List documents = fixture.workspace.ledger().getDocuments();
		// TransactionActions.create reopens the saved money-out document in a PaymentEditor.
		PaymentEditor reopened = TransactionActions.create(fixture.context(PaymentEditor.class), (Transaction) documents.get(documents.size() - 1));
		assertEquals("PAY1", reopened.getReference());
		assertEquals("Rent for May", reopened.getDescription());
		assertEquals("£360.00", reopened.getAmountText());
		assertTrue(reopened.isValid(), reopened.getMessageText());
	}

	@Test
	void aReceiptPrintsItsIdAndMemoInTheirBoxesAndTheInvoicesPoNumberAndAmountApplied() throws InterruptedException {
		PaymentEditor payment = received("Bob Builder", "100.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		List exported = new ArrayList();
		// The export handler put in the session extras receives the report instead of a PDF being
		// written, so the test can inspect it.
		payment.session.extras.put(OutputFormat.EXPORT_TO_PDF, (ExportHandler) exported::add);
		payment.createExportPdfAction().perform();
		fixture.settle();
		ReceiptReport report = (ReceiptReport) exported.get(0);
		assertEquals("Receipt REC1 - Bob Builder", report.getFileName());
		// In the built data, the first text block is the allocated invoice's line, with the
		// customer reference at index 2 and the amount applied at index 4.
		NoticeData receipt = report.createData(true, true);
		assertEquals("REC1", receipt.tokens.get(DocumentField.ID.key));
		assertEquals("Invoice Payment from Bob Builder", receipt.tokens.get(DocumentField.MEMO.key));
		assertEquals("£100.00", ((TextBlock) receipt.lines.get(0)).getLines().get(4));
		assertEquals("PO-555", ((TextBlock) receipt.lines.get(0)).getLines().get(2));
	}

	@Test
	void aReceiptsEmailGoesToTheCustomerWithTheSubjectAndMessageOfTheEmailTemplates() throws InterruptedException {
		Contact2 bob = fixture.workspace.getMemberFacade().getMemberByName("Bob Builder");
		ContactDetails details = bob.getDetails();
		details.email = "bob@example.com";
		// The changed details count only once assigned back to the contact.
		fixture.workspace.getMemberFacade().assignMember(bob, details);
		PaymentEditor payment = received("Bob Builder", "100.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		// EmailComposer is not among the types the fixture registers, so it is registered here to
		// be recorded when it opens.
		fixture.dialogs.register(EmailComposer.class, (ClassRegistry) fixture.opened::add);
		payment.createEmailAction().perform();
		fixture.settle();
		EmailComposer email = (EmailComposer) fixture.opened.get(fixture.opened.size() - 1);
		assertEquals("bob@example.com", email.getField(EmailField.TO));
		// The subject joins the receipt number with the business's journal name.
		assertEquals("Receipt REC1 from " + fixture.workspace.getRecordFacade().getJournalName(), email.getField(EmailField.SUBJECT));
		assertTrue(email.getField(EmailField.BODY).startsWith("Hello Bob Builder,"), email.getField(EmailField.BODY));
	}

	@Test
	void aReceiptsEmailGreetsAContactWithADollarSignInTheNameAsWritten() throws InterruptedException {
		Contact2 bob = fixture.workspace.getMemberFacade().getMemberByName("Bob Builder");
		ContactDetails details = bob.getDetails();
		details.email = "bob@example.com";
		// With a contact person set, the greeting uses that name, and its dollar sign must appear
		// unchanged.
		details.contact = "Sam (US$ accounts)";
		fixture.workspace.getMemberFacade().assignMember(bob, details);
		PaymentEditor payment = received("Bob Builder", "100.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		fixture.dialogs.register(EmailComposer.class, (ClassRegistry) fixture.opened::add);
		payment.createEmailAction().perform();
		fixture.settle();
		EmailComposer email = (EmailComposer) fixture.opened.get(fixture.opened.size() - 1);
		assertTrue(email.getField(EmailField.BODY).startsWith("Hello Sam (US$ accounts),"), email.getField(EmailField.BODY));
	}

	@Test
	void aNewMoneyPaidOutOpensAsAGeneralPayment() {
		DialogContext window = fixture.context(PaymentEditor.class);
		// Built like the main window's context, reusing a plain fixture context's event source,
		// email service and listener, but with a refresh throttle.
		DialogContext home = new DialogContext(fixture, fixture, fixture.dialogs, fixture, fixture.workspace, true,
				window.eventSource, window.emailService, new RefreshThrottle(false), false);
		home.business = window.business;
		// Every class the context supports is registered with the recorder, so whichever dialog
		// PayMoneyAction opens is caught.
		for (Class type : DialogContext.supportedClasses)
			fixture.dialogs.register(type, (ClassRegistry) fixture.opened::add);
		new PayMoneyAction(home, fixture.workspace).perform();
		PaymentEditor payment = (PaymentEditor) fixture.opened.get(fixture.opened.size() - 1);
		// A new money-out from the main window starts as a general payment, not an invoice
		// payment.
		assertEquals(PaymentType.GENERAL_PAYMENT, payment.getTypeModel().getSelectedItem());
	}
}

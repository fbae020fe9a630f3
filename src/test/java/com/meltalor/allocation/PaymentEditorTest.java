package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaymentEditorTest {

	EditorFixture fixture;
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
		editor.changeType();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		invoice = (InvoiceTransaction) documents.get(documents.size() - 1);
	}

	PaymentEditor received(String customer, String amount) {
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_IN);
		payment.getInvoiceLines().setText(customer);
		payment.setAmountText(amount);
		return payment;
	}

	void pay(String amount) throws InterruptedException {
		PaymentEditor payment = received("Bob Builder", amount);
		AllocationRow row = (AllocationRow) payment.getAdvanceSection().getRows().get(0);
		assertTrue(row.item == invoice);
		row.setSelected(true);
		assertTrue(payment.isValid(), payment.getMessageText());
		payment.save();
		fixture.settle();
	}

	@Test
	void moneyReceivedIsAllocatedToTheInvoiceInPartThenInFull() throws InterruptedException {
		assertEquals(new Amount("240.00", true), invoice.getAmountDue());
		pay("100.00");
		assertEquals(new Amount("140.00", true), invoice.getAmountDue());
		assertEquals(new Amount("100.00", false), fixture.workspace.getAccounts().findAccount("Cheque Account").getBalance());
		pay("140.00");
		assertTrue(invoice.getAmountDue().isZero());
	}

	@Test
	void aPaymentWithNoCustomerIsRefused() {
		PaymentEditor payment = received("Bob Builder", "50.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		assertTrue(payment.isValid(), payment.getMessageText());
		payment.getInvoiceLines().setText("");
		assertFalse(payment.isValid());
		assertEquals("Customer must be entered", payment.getMessageText());
	}
}

/*
 * Tests that DueRepeatingTransactions posts one copy of a scheduled template for each due date,
 * and that copies keep the template's kind and notes. Each test builds an EditorFixture business
 * and saves a document from its editor after filling in a RepeatSchedule opened from that editor.
 * It then creates DueRepeatingTransactions from a fixture context and saves it. Saves hand their
 * results to background tasks that are applied only when fixture.settle() runs them, so every save
 * is followed by settle before the ledger is read.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.date.SimpleDate;

import com.meltalor.business.Action2;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.PaymentFrequency;
import com.meltalor.business.Schedule;
import com.meltalor.business.Transaction;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.util.Clock;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DueRepeatingTransactionsTest {

	@Test
	void aRepeatingInvoiceIsPostedForEachDueDateAndThenIsNoLongerDue(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.setSubject("1");
		line.setAmountFromText("75.00");
		// Starting two months back on a monthly schedule is what makes three dates due, matching
		// the three rows and three new documents expected below.
		SimpleDate first = Clock.today().addMonths(-2);
		editor.getInvoiceAction().perform();
		// Performing the invoice action opens the schedule dialog through the fixture's recorder,
		// so the newest entry of opened is that RepeatSchedule.
		RepeatSchedule repeat = (RepeatSchedule) fixture.opened.get(fixture.opened.size() - 1);
		repeat.setScheduled(true);
		repeat.frequencies.setSelectedItem(PaymentFrequency.MONTHLY);
		repeat.setDate(com.meltalor.ui.Formats.formatDate(first));
		// notifyScheduleChanged is called after every field is set, so the editor sees the
		// finished schedule before it saves.
		repeat.notifyScheduleChanged();
		editor.save();
		fixture.settle();
		// The count before posting is kept so the copies can be found by index: they are appended
		// after it, and the last of the three sits at invoices + 2.
		int invoices = fixture.workspace.ledger().getDocuments().size();

		DueRepeatingTransactions due = DueRepeatingTransactions.create(fixture.context(DueRepeatingTransactions.class));
		assertEquals(3, due.getRows().size());
		due.save(false);
		fixture.settle();
		assertEquals(invoices + 3, fixture.workspace.ledger().getDocuments().size());
		InvoiceTransaction last = (InvoiceTransaction) fixture.workspace.ledger().getDocuments().get(invoices + 2);
		assertEquals(Clock.today().getMonth(), last.getDate().getMonth());
		// Once every due date has been posted, create returns null because nothing is left to
		// show.
		assertNull(DueRepeatingTransactions.create(fixture.context(DueRepeatingTransactions.class)));
	}

	@Test
	void aRepeatingMoneyPaidOutIsCopiedWithItsNotesAndStaysMoneyPaidOut(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Sam Supplies", ContactType.SUPPLIER);
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		PaymentEditorTest.rentPaidToSamSupplies(payment);
		payment.setNotes("Rent note: lease 2026");
		RepeatSchedule repeat = repeat(fixture, payment);
		repeat.setScheduled(true);
		repeat.frequencies.setSelectedItem(PaymentFrequency.MONTHLY);
		repeat.setDate(com.meltalor.ui.Formats.formatDate(Clock.today().addMonths(-1)));
		repeat.notifyScheduleChanged();
		payment.save();
		fixture.settle();
		List documents = fixture.workspace.ledger().getDocuments();
		Transaction template = (Transaction) documents.get(documents.size() - 1);

		// create is not null-checked here because the schedule set one month back is already due.
		DueRepeatingTransactions.create(fixture.context(DueRepeatingTransactions.class)).save(false);
		fixture.settle();
		// The list fetched before posting is read again, so the test expects the ledger to append
		// the copy to that same list.
		Transaction copy = (Transaction) documents.get(documents.size() - 1);
		assertEquals("Rent note: lease 2026", copy.getNotes());
		List history = fixture.workspace.getEvents().getItems();
		// The posting is recorded in the workspace history as one ImportBatch, and its first
		// action's title shows the copy is still money paid out.
		ImportBatch batch = (ImportBatch) history.get(history.size() - 1);
		assertEquals("New Money Paid Out", ((Action2) batch.getActions().get(0)).getTitle());

		// A new schedule for the template reaches its copies, and the edit is named for a payment.
		PaymentEditor edit = TransactionActions.create(fixture.context(PaymentEditor.class), template);
		repeat = repeat(fixture, edit);
		repeat.frequencies.setSelectedItem(PaymentFrequency.WEEKLY);
		repeat.notifyScheduleChanged();
		edit.save();
		fixture.settle();
		// copy was fetched before this edit, so the weekly frequency is read from the copy's own
		// details, which the template's new schedule must have reached.
		assertEquals(PaymentFrequency.WEEKLY, copy.getDetails().frequency);
		assertEquals("Edit Money Paid Out", ((Action2) history.get(history.size() - 1)).getTitle());
	}

	/**
	 * Opens the RepeatSchedule dialog from a payment editor through its payment action and returns
	 * it as the newest recorded model; this needs the fixture to register RepeatSchedule with its
	 * recorder.
	 */
	static RepeatSchedule repeat(EditorFixture fixture, PaymentEditor payment) {
		payment.getPaymentAction().perform();
		return (RepeatSchedule) fixture.opened.get(fixture.opened.size() - 1);
	}
}

package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.date.SimpleDate;

import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.PaymentFrequency;
import com.meltalor.business.Schedule;
import com.meltalor.util.Clock;

import java.io.File;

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
		SimpleDate first = Clock.today().addMonths(-2);
		editor.getInvoiceAction().perform();
		RepeatSchedule repeat = (RepeatSchedule) fixture.opened.get(fixture.opened.size() - 1);
		repeat.setScheduled(true);
		repeat.frequencies.setSelectedItem(PaymentFrequency.MONTHLY);
		repeat.setDate(com.meltalor.ui.Formats.formatDate(first));
		repeat.notifyScheduleChanged();
		editor.changeType();
		fixture.settle();
		int invoices = fixture.workspace.ledger().getDocuments().size();

		DueRepeatingTransactions due = DueRepeatingTransactions.create(fixture.context(DueRepeatingTransactions.class));
		assertEquals(3, due.getRows().size());
		due.save(false);
		fixture.settle();
		assertEquals(invoices + 3, fixture.workspace.ledger().getDocuments().size());
		InvoiceTransaction last = (InvoiceTransaction) fixture.workspace.ledger().getDocuments().get(invoices + 2);
		assertEquals(Clock.today().getMonth(), last.getDate().getMonth());
		assertNull(DueRepeatingTransactions.create(fixture.context(DueRepeatingTransactions.class)));
	}
}

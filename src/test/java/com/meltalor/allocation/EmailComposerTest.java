/*
 * Drives EmailComposer end to end against the StandIn server, which is started once for the class
 * with one signed-up business. The first test sends an invoice with the sender copied in, passes
 * the address check by entering the mailed code, then reads the newest outbox folder, the
 * sent-emails model and the account's exported email table. The second test swaps
 * StateChangeListener's UI thread for a queue, to show that a sender address saved from the
 * compose window reaches the composer's listeners on the test thread. The third test checks that a
 * To address without an at sign stops sending before any window opens.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.email.EmailRecord;
import com.meltalor.h.receipt.EmailField;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.network.StandIn;
import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.StateChangeListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Emailing a document from the compose window through the stand-in of the maker's server.
 */
class EmailComposerTest {
	static TestScreen screen;

	@BeforeAll
	static void openBusiness() throws Exception {
		StandIn.start();
		screen = TestScreen.openBusiness(TestScreen.signUp("Eve"), "Eve's Emporium", "accounts@eves.example");
	}

	static EmailComposer compose(String customer, String email) {
		// Opens the compose window as the app does, then takes the composer that the screen
		// recorded as last opened.
		EmailComposer.create(screen.screen(null), screen.workspace, new InvoiceReport(screen.invoice(customer, email), screen.workspace));
		return screen.lastOpened(EmailComposer.class);
	}

	@Test
	void invoiceGoesAsPdfOnceTheSenderIsValidatedAndItsStatusIsListed() throws Exception {
		EmailComposer composer = compose("Bob Builder", "bob@example.com");
		assertEquals("bob@example.com", composer.getField(EmailField.TO));
		composer.setField(EmailField.SUBJECT, "Your invoice");
		composer.setIncludePdf(true);
		composer.send();
		// Runs the background check that send() starts. A null draft from it opens the
		// verification form instead of delivering.
		screen.finishTask();

		// The business's address is new: the server mails it a code, which the user types in.
		EmailVerificationForm form = screen.lastOpened(EmailVerificationForm.class);
		form.validateCode(StandIn.lastMail("send email from accounts@eves.example: (\\d+)"));
		// deliver starts its sending task from the form's result, so a second finishTask follows
		// the form's own.
		screen.finishTask();
		screen.finishTask();

		// The test takes the last folder name in sorted order as the message just sent.
		String[] sent = StandIn.start().outboxDir().list();
		Arrays.sort(sent);
		File folder = new File(StandIn.start().outboxDir(), sent[sent.length - 1]);
		String message = new String(Files.readAllBytes(new File(folder, "message.txt").toPath()), StandardCharsets.UTF_8);
		// With copy-to-me on, send() appended the sender after the To addresses, which gives this
		// recipient order.
		assertTrue(message.startsWith("To: bob@example.com, accounts@eves.example\nFrom: Eve's Emporium <accounts@eves.example>\nSubject: Your invoice"), message);
		// The PDF attachment is found by the save action's link text and checked by its leading
		// bytes.
		File pdf = new File(folder, composer.createSavePdfAction().getLinkText());
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

		SentEmailsModel status = new SentEmailsModel(screen.screen(SentEmailsModel.class), screen.company);
		status.loadEmails();
		screen.finishTask();
		List shown = status.getFilteredEmails();
		// Two records are listed, and filtering on the customer's address prefix below leaves one.
		assertEquals(2, shown.size());
		EmailRecord first = (EmailRecord) shown.get(0);
		assertEquals("Your invoice", first.subject);
		assertEquals("Sent", status.getStatusText(first));
		status.setFilterText("bob@");
		assertEquals("bob@example.com", ((EmailRecord) status.getFilteredEmails().get(0)).recipient);
		assertEquals(1, status.getFilteredEmails().size());

		// The account's data export lists each recipient with the email's status.
		List rows = NetClient.fetchTableRows(screen.user, "emails");
		// The export has three rows. Columns one to three of the third row are the sender's
		// address, the subject and the status.
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("accounts@eves.example", "Your invoice", "Sent"), ((List) rows.get(2)).subList(1, 4));
	}

	@Test
	void anAddressSetFromTheComposeWindowReachesItOnTheUiThread() throws Exception {
		// As the main window does: business changes saved in the background go to the UI thread, this one.
		LinkedBlockingQueue<Runnable> uiThread = new LinkedBlockingQueue<Runnable>();
		// Background state changes are queued instead of run, so the test decides when they run
		// and on which thread. The finally block restores direct running for the other tests.
		StateChangeListener.setUiThread(uiThread::add);
		try {
			TestScreen shop = TestScreen.openBusiness(screen.user, "Eve's Outlet", "");
			EmailComposer.create(shop.screen(null), shop.workspace, new InvoiceReport(shop.invoice("Gus Grant", "gus@example.com"), shop.workspace));
			EmailComposer composer = shop.lastOpened(EmailComposer.class);
			Thread ui = Thread.currentThread();
			List<String> shown = new ArrayList<String>();
			// Records the sender address for each change fired on the test thread, or a marker for
			// a change fired elsewhere.
			composer.getTaskRunner().addListener(source -> shown.add(Thread.currentThread() == ui ? composer.getSenderAddress() : "elsewhere"));
			composer.openEditor();
			VatSettingsController editor = shop.lastOpened(VatSettingsController.class);
			editor.getVatSettings().setEmail("outlet@eves.example");
			editor.saveVatChanges();
			shop.finishTask();
			while (!uiThread.isEmpty()) uiThread.take().run();
			// Exactly one change arrived after the save, on this thread, and it already carried
			// the new address.
			assertEquals(Arrays.asList("outlet@eves.example"), shown);
		} finally {
			StateChangeListener.setUiThread(Runnable::run);
		}
	}

	@Test
	void addressWithoutAtIsRefusedBeforeAnythingIsSent() {
		EmailComposer composer = compose("Cy Cooper", "cy.example.com");
		int opened = screen.opened.size();
		composer.send();
		assertEquals("\"cy.example.com\" is not a valid email address.", screen.messages.get(screen.messages.size() - 1));
		// No window opened, because parseRecipients reported the parse error and send() returned
		// before starting any task.
		assertEquals(opened, screen.opened.size());
	}
}
